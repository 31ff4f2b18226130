/*
 * Shows CPU usage on the same card layout as the temperature presenter, with the icons swapped.
 * Usage has no callback of its own, so each frequency update launches a coroutine that fetches
 * usage, shows it as text and adds a curve point. Temperature callbacks are ignored. bind fills
 * the text once and then registers the listener, and unbind removes it.
 */
package com.caldazo.boat.presenter

import android.view.View
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.floating.cpu.ram.monitor.R
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeIcon
import shared.CoroutineScopes
import kotlinx.coroutines.launch
import layout.PresenterLayout
import model.ViewHolder
import java.math.BigDecimal

class CpuUsagePresenter : BasePresenter() {

    /**
     * Kept in a field so that unbind removes the instance that bind added.
     */
    private val cpuListener = object : CpuInfoManager.CpuInfoListener {
        override fun onFreqCursChanged(freqCurs: List<Int>) {
            // The frequency list is not used; it only prompts a new usage fetch inside a launched
            // coroutine.
            CoroutineScopes.scope().launch {
                val usage = CpuInfoManager.fetchUsage()
                // Usage is shown with plain toString, without the temperature formatter.
                setValue(usage.toString())
                view.findViewById<MathCurveView>(R.id.curveView).addCurveData(BigDecimal(usage))
            }
        }

        override fun onTempChanged(temp: Int) {
        }
    }

    override fun bind(holder: ViewHolder) {
        super.bind(holder)
        view.findViewById<ThemeIcon>(R.id.usageIcon).visibility = View.VISIBLE
        view.findViewById<ThemeIcon>(R.id.tempIcon).visibility = View.GONE
        view.findViewById<MathCurveView>(R.id.curveView).visibility = View.VISIBLE
        // The top is 100, the same as on the temperature card, so a usage of 50 plots at half
        // height.
        view.findViewById<MathCurveView>(R.id.curveView).setMaxPoint(BigDecimal(100))
        CoroutineScopes.scope().launch {
            val usage = CpuInfoManager.fetchUsage()
            setValue(usage.toString())
        }

        val cardWidth = CoroutineScopes.cardWidth(CoroutineScopes.context(), card.sizeType())
        val cardHeight = CoroutineScopes.cardHeight(CoroutineScopes.context(), card.sizeType())
        // Uses the usage layout, not the temperature layout.
        PresenterLayout.layoutUsage(view, cardWidth, cardHeight)

        CpuInfoManager.addListener(cpuListener)
    }

    override fun unbind() {
        CpuInfoManager.removeListener(cpuListener)
    }
}
