/*
 * A floating window filled by CpuUsagePresenter on the same floating_cpu layout as
 * FloatingCpuTemp.
 */
package com.caldazo.avengers.floating.window

import com.caldazo.boat.presenter.CpuUsagePresenter
import com.caldazo.floating.cpu.ram.monitor.R

class FloatingCpuUsage : BaseFloating("key_floating_cpu_usage", R.layout.floating_cpu) {
    override fun createPresenter() = CpuUsagePresenter()
}
