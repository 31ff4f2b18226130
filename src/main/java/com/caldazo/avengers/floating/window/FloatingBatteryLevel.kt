package com.caldazo.avengers.floating.window

import com.caldazo.boat.presenter.BatteryPresenter
import res.Layouts

class FloatingBatteryLevel : BaseFloating("key_floating_battery_level", Layouts.floating_battery_level) {
    override fun createPresenter() = BatteryPresenter { "${it.level}%" }
}
