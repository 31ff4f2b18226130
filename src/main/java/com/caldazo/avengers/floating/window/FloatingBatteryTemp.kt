/*
 * A floating window showing the battery temperature as TempFormatter formats it, refreshed on each
 * battery change.
 */
package com.caldazo.avengers.floating.window

import com.caldazo.boat.presenter.BatteryPresenter
import com.caldazo.floating.cpu.ram.monitor.R
import format.TempFormatter

class FloatingBatteryTemp : BaseFloating("key_floating_battery_temp", R.layout.floating_battery_temp) {
    override fun createPresenter() = BatteryPresenter { TempFormatter.formatTemp(it.temperature) }
}
