/*
 * A floating window filled by MonitorPresenter, with card size type 1, large.
 */
package com.caldazo.avengers.floating.window

import com.caldazo.boat.presenter.MonitorPresenter
import com.caldazo.floating.cpu.ram.monitor.R

class FloatingMonitor : BaseFloating("key_floating_monitor", R.layout.floating_monitor, 1) {
    override fun createPresenter() = MonitorPresenter()
}
