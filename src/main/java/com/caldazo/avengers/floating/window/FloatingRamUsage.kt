/*
 * A floating window filled by RamUsagePresenter on the floating_ram_usage layout, default small
 * card.
 */
package com.caldazo.avengers.floating.window

import com.caldazo.boat.presenter.RamUsagePresenter
import com.caldazo.floating.cpu.ram.monitor.R

class FloatingRamUsage : BaseFloating("key_floating_ram_usage", R.layout.floating_ram_usage) {
    override fun createPresenter() = RamUsagePresenter()
}
