/*
 * A floating window showing the battery level as a percent, e.g. level 80 gives "80%".
 */
package com.caldazo.avengers.floating.window

import com.caldazo.boat.presenter.BatteryPresenter
import com.caldazo.floating.cpu.ram.monitor.R

class FloatingBatteryLevel : BaseFloating("key_floating_battery_level", R.layout.floating_battery_level) {
    override fun createPresenter() = BatteryPresenter { "${it.level}%" }
}
