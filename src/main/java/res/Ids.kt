package res

import com.caldazo.floating.cpu.ram.monitor.R

/**
 * The view ids that the code looks up.
 */
object Ids {
    const val app_description = R.id.app_description
    const val app_icon = R.id.app_icon
    const val app_install = R.id.app_install
    const val app_item = R.id.app_item
    const val app_logo = R.id.app_logo
    const val app_name = R.id.app_name
    const val app_title = R.id.app_title
    const val availRamText = R.id.availRamText
    const val batteryLevelText = R.id.batteryLevelText
    const val batteryTempText = R.id.batteryTempText
    const val boost_container = R.id.boost_container
    const val boost_icon = R.id.boost_icon
    const val boost_rotate = R.id.boost_rotate
    const val button_clean = R.id.button_clean
    const val curveView = R.id.curveView
    const val divider_line = R.id.divider_line
    const val floating_desc = R.id.floating_desc
    const val floating_icon = R.id.floating_icon
    const val floating_switch = R.id.floating_switch
    const val floating_title = R.id.floating_title
    const val percent = R.id.percent
    const val progress_container = R.id.progress_container
    const val ram_icon = R.id.ram_icon
    const val recycler_view = R.id.recycler_view
    const val result_container = R.id.result_container
    const val result_empty_hint = R.id.result_empty_hint
    const val result_loading = R.id.result_loading
    const val secondary_icon = R.id.secondary_icon
    const val setting_title = R.id.setting_title
    const val tempIcon = R.id.tempIcon
    const val toolbar = R.id.toolbar
    const val unit = R.id.unit
    const val upgradeBanner = R.id.upgradeBanner
    const val upgradeButton = R.id.upgradeButton
    const val usageIcon = R.id.usageIcon
    const val usage_curve = R.id.usage_curve
    const val value = R.id.value
}
