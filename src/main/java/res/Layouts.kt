package res

import com.caldazo.floating.cpu.ram.monitor.R

/**
 * The layouts that the code inflates; upgradeActivity is upgrade_activity.
 */
object Layouts {
    const val activity_more_apps = R.layout.activity_more_apps
    const val activity_ram_boost = R.layout.activity_ram_boost
    const val ad_item = R.layout.ad_item
    const val floating_battery_level = R.layout.floating_battery_level
    const val floating_battery_temp = R.layout.floating_battery_temp
    const val floating_cpu = R.layout.floating_cpu
    const val floating_cpu_curve = R.layout.floating_cpu_curve
    const val floating_cpu_progress = R.layout.floating_cpu_progress
    const val floating_monitor = R.layout.floating_monitor
    const val floating_pfs = R.layout.floating_pfs
    const val floating_ram_usage = R.layout.floating_ram_usage
    const val item_divider = R.layout.item_divider
    const val item_floating = R.layout.item_floating
    const val item_more_app = R.layout.item_more_app
    const val item_ram_app = R.layout.item_ram_app
    const val item_ram_app_empty = R.layout.item_ram_app_empty
    const val item_ram_size = R.layout.item_ram_size
    const val item_setting = R.layout.item_setting
    const val layout_list = R.layout.layout_list
    const val upgradeActivity = R.layout.upgrade_activity
}
