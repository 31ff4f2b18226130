/*
 * A floating window filled by CpuTempPresenter on the shared floating_cpu layout, default small
 * card.
 */
package com.caldazo.avengers.floating.window

import com.caldazo.boat.presenter.CpuTempPresenter
import com.caldazo.floating.cpu.ram.monitor.R

class FloatingCpuTemp : BaseFloating("key_floating_cpu_temp", R.layout.floating_cpu) {
    override fun createPresenter() = CpuTempPresenter()
}
