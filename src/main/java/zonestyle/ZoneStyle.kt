package zonestyle

import com.caldazo.floating.cpu.ram.monitor.R

/**
 * The app's style: its theme and theme colour.
 */
object ZoneStyle {
    @JvmField
    val themeId = R.style.ZoneTheme

    @JvmField
    val colorRes = R.color.theme_color
}
