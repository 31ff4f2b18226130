package com.caldazo.avengers.floating.window

import com.caldazo.boat.presenter.RamUsagePresenter
import res.Layouts

class FloatingRamUsage : BaseFloating("key_floating_ram_usage", Layouts.floating_ram_usage) {
    override fun createPresenter() = RamUsagePresenter()
}
