/*
 * Screen offering an upgrade. The banner and the button both open the same package through
 * AppUtil.openApp and then close this activity.
 */
package com.caldazo.zone.activity

import android.os.Bundle

import com.caldazo.floating.cpu.ram.monitor.R
import com.caldazo.walkr.base.ThemeActivity
import com.caldazo.walkr.theme.ThemeFloatRect
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.util.AppUtil
import com.caldazo.walkr.util.StatusBarUtil
import com.caldazo.walkr.util.WindowUtil

class UpgradeActivity : ThemeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.upgrade_activity)
        findViewById<ThemeFloatRect>(R.id.upgradeBanner).setOnClickListener { onUpgradeBannerClicked() }
        findViewById<ThemeFloatRect>(R.id.upgradeButton).setOnClickListener { onUpgradeButtonClicked() }
    }

    /**
     * The status bar colour follows the theme colour held by ThemeManager.
     */
    override fun themeColor(): Int = ThemeManager.getInstance().getThemeColor()

    override fun applyWindowStyle() {
        WindowUtil.prepare(this)
        StatusBarUtil.setColor(this, themeColor())
        WindowUtil.restore(this)
        StatusBarUtil.refresh(this)
    }

    private fun onUpgradeBannerClicked() {
        AppUtil.openApp(this, "com.caldazo.floating.apps.assistive.touch.pro")
        // finish closes this screen after launching the other package, so going back does not
        // return here.
        finish()
    }

    private fun onUpgradeButtonClicked() {
        AppUtil.openApp(this, "com.caldazo.floating.apps.assistive.touch.pro")
        finish()
    }
}
