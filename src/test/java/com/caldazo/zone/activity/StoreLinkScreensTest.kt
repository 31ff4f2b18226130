package com.caldazo.zone.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.floating.cpu.ram.monitor.R
import com.caldazo.walkr.view.MoreAppsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** More apps, settings and upgrade: each row or button starts the intent for its package. */
@RunWith(RobolectricTestRunner::class)
class StoreLinkScreensTest {
    /**
     * The six listed apps, as title to package, in the order the screen must show them.
     */
    private val apps = listOf(
        "Marvel" to "com.caldazo.marvel",
        "Money Manager Bookkeeping Pro" to "com.caldazo.money.manager.bookkeeping.pro",
        "White Noise Relax Night Sleep Pro" to "com.caldazo.whitenoise.relax.night.sleep.pro",
        "Only Flip Clock Pro" to "com.caldazo.only.flip.clock.pro",
        "Blue Light Filter Pro" to "com.caldazo.blue.light.filter.pro",
        "Baymax" to "com.caldazo.baymax")

    /** Runs as one of the listed apps, which must then leave itself out. */
    class MoreAppsAsMoney : MoreAppsActivity() {
        override fun getPackageName() = "com.caldazo.money.manager.bookkeeping.pro"
    }

    @Test
    fun moreAppsListsTheOtherAppsInOrderAndBothRowAndInstallOpenTheStorePage() {
        val activity = Robolectric.buildActivity(MoreAppsActivity::class.java).setup().get()
        // Only rows with an app title are app entries; other list rows are dropped before the
        // order check.
        val rows = rows(activity).filter { it.findViewById<View>(R.id.app_title) != null }
        assertEquals(apps.map { it.first }, rows.map { it.findViewById<TextView>(R.id.app_title).text.toString() })
        rows.zip(apps).forEach { (row, app) ->
            for (target in listOf(row.findViewById(R.id.app_install), row)) {
                target.performClick()
                assertEquals(market(app.second), shadowOf(activity).nextStartedActivity.viewed())
            }
        }

        // An activity running under the money app's package must list the other five in the same
        // order.
        val asMoney = Robolectric.buildActivity(MoreAppsAsMoney::class.java).setup().get()
        assertEquals(apps.map { it.first }.minus("Money Manager Bookkeeping Pro"),
            rows(asMoney).mapNotNull { it.findViewById<TextView>(R.id.app_title)?.text?.toString() })
    }

    @Test
    fun settingsShowUpgradeThenPrivacyAndEachRowOpensItsTarget() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val rows = rows(activity)
        assertEquals(listOf("Upgrade to Pro", "Privacy Policy"),
            rows.map { it.findViewById<TextView>(R.id.setting_title).text.toString() })

        // The first row starts the upgrade screen by component, and the second starts a VIEW
        // intent for the privacy page.
        rows[0].performClick()
        assertEquals(ComponentName(activity, UpgradeActivity::class.java), shadowOf(activity).nextStartedActivity.component)
        rows[1].performClick()
        assertEquals("https://policies.example/privacy-policy-floating-monitor", shadowOf(activity).nextStartedActivity.viewed())
    }

    @Test
    fun upgradeBannerAndButtonOpenTheProStorePageUntilProIsInstalledThenLaunchItAndClose() {
        val pro = "com.caldazo.floating.apps.assistive.touch.pro"
        val clicks = listOf(R.id.upgradeBanner, R.id.upgradeButton)
        // Without the pro app installed, both the banner and the button open its store page.
        for (id in clicks) assertEquals(market(pro), clickOnUpgrade(id).viewed())

        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Once the pro package has a MAIN/LAUNCHER activity, both clicks must start that activity
        // instead of the store.
        pm.installPackage(PackageInfo().apply {
            packageName = pro
            applicationInfo = ApplicationInfo().apply { packageName = pro }
        })
        val main = ComponentName(pro, "$pro.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        for (id in clicks) {
            val intent = clickOnUpgrade(id)
            assertEquals(Intent.ACTION_MAIN to main, intent.action to intent.component)
        }
    }

    /**
     * Builds a fresh upgrade screen for each click, because the click must finish the activity,
     * then returns the intent the click started.
     */
    private fun clickOnUpgrade(id: Int): Intent {
        val activity = Robolectric.buildActivity(UpgradeActivity::class.java).setup().get()
        activity.findViewById<View>(id).performClick()
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    private fun market(pkg: String) = "market://details?id=$pkg"

    /**
     * Asserts a VIEW action and returns the data URI as text; Uri.EMPTY replaces missing data, so
     * the comparison fails instead of throwing.
     */
    private fun Intent.viewed(): String {
        assertEquals(Intent.ACTION_VIEW, action)
        return (data ?: Uri.EMPTY).toString()
    }

    /**
     * Same full-height layout as the boost test, so every row is a child, sorted by adapter
     * position.
     */
    private fun rows(activity: Activity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        list.measure(exactly(1080), exactly(20000))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { list.getChildAdapterPosition(it) }
    }
}
