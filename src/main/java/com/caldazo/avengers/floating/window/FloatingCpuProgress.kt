/*
 * Builds a floating window whose presenter draws one horizontal progress bar per entry of
 * cpuFreqPercent and shows their average as the card's value. The presenter draws once on bind,
 * then again each time CpuInfoManager reports new core frequencies, until unbind removes its
 * listener.
 */
package com.caldazo.avengers.floating.window

import android.widget.LinearLayout
import android.widget.ProgressBar
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.cpuFreqPercent
import com.caldazo.boat.presenter.BasePresenter
import com.caldazo.floating.cpu.ram.monitor.R
import model.ViewHolder

/**
 * One bar per core: its frequency as a percent of its maximum; the value is their average.
 */
class FloatingCpuProgress : BaseFloating("key_floating_cpu_progress", R.layout.floating_cpu_progress) {
    override fun createPresenter(): BasePresenter = object : BasePresenter() {
        private val cpuListener = object : CpuInfoManager.CpuInfoListener {
            // Temperature plays no part in this card.
            override fun onTempChanged(temp: Int) {
            }

            override fun onFreqCursChanged(freqCurs: List<Int>) = showPercents()
        }

        private fun showPercents() {
            val percents = cpuFreqPercent()
            val bars = view.findViewById<LinearLayout>(R.id.progress_container)
            // Bars are added up to the current count but never removed here, so the container
            // keeps the largest count seen.
            while (bars.childCount < percents.size) {
                bars.addView(ProgressBar(view.context, null, android.R.attr.progressBarStyleHorizontal))
            }
            percents.forEachIndexed { index, percent -> (bars.getChildAt(index) as ProgressBar).progress = percent }
            // An empty list would average to NaN, so the value is left as it was; e.g. 40, 60 and
            // 80 give "60%".
            if (percents.isNotEmpty()) setValue("${percents.average().toInt()}%")
        }

        override fun bind(holder: ViewHolder) {
            super.bind(holder)
            // Draws straight away from cpuFreqPercent's current values rather than waiting for the
            // next frequency change.
            showPercents()
            CpuInfoManager.addListener(cpuListener)
        }

        override fun unbind() = CpuInfoManager.removeListener(cpuListener)
    }
}
