package com.caldazo.avengers.floating.window

import com.caldazo.boat.presenter.CpuUsagePresenter
import res.Layouts

class FloatingCpuUsage : BaseFloating("key_floating_cpu_usage", Layouts.floating_cpu) {
    override fun createPresenter() = CpuUsagePresenter()
}
