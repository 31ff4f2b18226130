package com.caldazo.avengers.floating.window

import com.caldazo.boat.presenter.CpuTempPresenter
import res.Layouts

class FloatingCpuTemp : BaseFloating("key_floating_cpu_temp", Layouts.floating_cpu) {
    override fun createPresenter() = CpuTempPresenter()
}
