package res

import com.caldazo.floating.cpu.ram.monitor.R

/**
 * The drawables that the code shows.
 */
object Drawables {
    const val baymax_icon = R.drawable.baymax_icon
    const val baymax_logo = R.drawable.baymax_logo
    const val blue_light_icon = R.drawable.blue_light_icon
    const val blue_light_logo = R.drawable.blue_light_logo
    const val flip_clock_icon = R.drawable.flip_clock_icon
    const val flip_clock_logo = R.drawable.flip_clock_logo
    const val ic_battery_level = R.drawable.ic_battery_level
    const val ic_boost_done = R.drawable.ic_boost_done
    const val ic_cpu_curve = R.drawable.ic_cpu_curve
    const val ic_cpu_progress = R.drawable.ic_cpu_progress
    const val ic_cpu_usage = R.drawable.ic_cpu_usage
    const val ic_monitor = R.drawable.ic_monitor
    const val ic_pfs = R.drawable.ic_pfs
    const val ic_ram_usage = R.drawable.ic_ram_usage
    const val ic_temp = R.drawable.ic_temp
    const val marvel_icon = R.drawable.marvel_icon
    const val marvel_logo = R.drawable.marvel_logo
    const val money_icon = R.drawable.money_icon
    const val money_logo = R.drawable.money_logo
    const val white_noise_icon = R.drawable.white_noise_icon
    const val white_noise_logo = R.drawable.white_noise_logo
}
