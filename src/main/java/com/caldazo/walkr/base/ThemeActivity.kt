package com.caldazo.walkr.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.util.StatusBarUtil

/**
 * An activity in the current theme, its status bar in the theme colour.
 */
open class ThemeActivity : FragmentActivity() {
    open fun getThemeId(): Int = ThemeManager.getInstance().themeId

    open fun getPrimaryColor(): Int = ThemeManager.getInstance().themeColor

    /**
     * Returns the same theme colour as getPrimaryColor.
     */
    open fun getAccentColor(): Int = ThemeManager.getInstance().themeColor

    open fun themeColor(): Int = getPrimaryColor()

    /**
     * Colours the status bar with themeColor, which is the primary colour unless a subclass
     * overrides it.
     */
    open fun applyWindowStyle() {
        StatusBarUtil.setColor(this, themeColor())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme has to come before super.onCreate so that the theme styles every view inflated
        // afterwards.
        setTheme(getThemeId())
        super.onCreate(savedInstanceState)
        applyWindowStyle()
    }
}
