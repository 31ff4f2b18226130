package com.caldazo.avengers.floating.window

import com.caldazo.boat.presenter.MonitorPresenter
import res.Layouts

class FloatingMonitor : BaseFloating("key_floating_monitor", Layouts.floating_monitor, 1) {
    override fun createPresenter() = MonitorPresenter()
}
