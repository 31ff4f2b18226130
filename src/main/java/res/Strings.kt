package res

import com.caldazo.floating.cpu.ram.monitor.R

/**
 * The strings that the code shows.
 */
object Strings {
    const val baymax_desc = R.string.baymax_desc
    const val baymax_title = R.string.baymax_title
    const val blue_light_desc = R.string.blue_light_desc
    const val blue_light_title = R.string.blue_light_title
    const val boost_done = R.string.boost_done
    const val flip_clock_desc = R.string.flip_clock_desc
    const val flip_clock_title = R.string.flip_clock_title
    const val floating_battery_level_desc = R.string.floating_battery_level_desc
    const val floating_battery_level_title = R.string.floating_battery_level_title
    const val floating_battery_temp_desc = R.string.floating_battery_temp_desc
    const val floating_battery_temp_title = R.string.floating_battery_temp_title
    const val floating_cpu_curve_desc = R.string.floating_cpu_curve_desc
    const val floating_cpu_curve_title = R.string.floating_cpu_curve_title
    const val floating_cpu_progress_desc = R.string.floating_cpu_progress_desc
    const val floating_cpu_progress_title = R.string.floating_cpu_progress_title
    const val floating_cpu_temp_desc = R.string.floating_cpu_temp_desc
    const val floating_cpu_temp_title = R.string.floating_cpu_temp_title
    const val floating_cpu_usage_desc = R.string.floating_cpu_usage_desc
    const val floating_cpu_usage_title = R.string.floating_cpu_usage_title
    const val floating_monitor_desc = R.string.floating_monitor_desc
    const val floating_monitor_title = R.string.floating_monitor_title
    const val floating_pfs_desc = R.string.floating_pfs_desc
    const val floating_pfs_title = R.string.floating_pfs_title
    const val floating_ram_usage_desc = R.string.floating_ram_usage_desc
    const val floating_ram_usage_title = R.string.floating_ram_usage_title
    const val marvel_desc = R.string.marvel_desc
    const val marvel_title = R.string.marvel_title
    const val money_desc = R.string.money_desc
    const val money_title = R.string.money_title
    const val more_apps = R.string.more_apps
    const val setting_privacy = R.string.setting_privacy
    const val setting_upgrade = R.string.setting_upgrade
    const val white_noise_desc = R.string.white_noise_desc
    const val white_noise_title = R.string.white_noise_title
}
