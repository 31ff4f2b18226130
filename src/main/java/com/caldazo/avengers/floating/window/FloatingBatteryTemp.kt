package com.caldazo.avengers.floating.window

import com.caldazo.boat.presenter.BatteryPresenter
import format.TempFormatter
import res.Layouts

class FloatingBatteryTemp : BaseFloating("key_floating_battery_temp", Layouts.floating_battery_temp) {
    override fun createPresenter() = BatteryPresenter { TempFormatter.formatTemp(it.temperature) }
}
