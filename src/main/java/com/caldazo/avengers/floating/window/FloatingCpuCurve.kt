package com.caldazo.avengers.floating.window

import com.caldazo.boat.presenter.CpuUsagePresenter
import com.caldazo.floating.cpu.ram.monitor.R

/**
 * The CPU usage drawn as a curve, in a card of its own.
 */
class FloatingCpuCurve : BaseFloating("key_floating_cpu_curve", R.layout.floating_cpu_curve) {
    override fun createPresenter() = CpuUsagePresenter()
}
