/*
 * Shows CPU temperature on a card. bind hides the usage icon, shows the temperature icon and the
 * curve, and fetches one reading in a coroutine for the text. It then sizes the layout and
 * registers a listener. Each temperature callback updates both the text and the curve, and unbind
 * removes that same listener.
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
import format.TempFormatter
import model.ViewHolder
import java.math.BigDecimal

class CpuTempPresenter : BasePresenter() {

    /**
     * Kept in a field so that unbind removes the same instance that bind added.
     */
    private val cpuListener = object : CpuInfoManager.CpuInfoListener {
        override fun onTempChanged(temp: Int) {
            setValue(TempFormatter.formatTemp(temp))
            // Each temperature change adds one point to the curve, and the first fetch in bind
            // sets only the text.
            view.findViewById<MathCurveView>(R.id.curveView).addCurveData(BigDecimal(temp))
        }

        // Frequency updates are ignored by this card.
        override fun onFreqCursChanged(freqCurs: List<Int>) {
        }
    }

    override fun bind(holder: ViewHolder) {
        super.bind(holder)
        view.findViewById<ThemeIcon>(R.id.usageIcon).visibility = View.GONE
        view.findViewById<ThemeIcon>(R.id.tempIcon).visibility = View.VISIBLE
        view.findViewById<MathCurveView>(R.id.curveView).visibility = View.VISIBLE
        // The curve's top value is 100, so a temperature of 100 reaches the top.
        view.findViewById<MathCurveView>(R.id.curveView).setMaxPoint(BigDecimal(100))
        CoroutineScopes.scope().launch {
            val temp = CpuInfoManager.fetchTemp()
            setValue(TempFormatter.formatTemp(temp))
        }

        val cardWidth = CoroutineScopes.cardWidth(CoroutineScopes.context(), card.sizeType())
        val cardHeight = CoroutineScopes.cardHeight(CoroutineScopes.context(), card.sizeType())
        PresenterLayout.layoutTemp(view, cardWidth, cardHeight)

        // The listener is registered last, after the layout has been sized.
        CpuInfoManager.addListener(cpuListener)
    }

    override fun unbind() {
        CpuInfoManager.removeListener(cpuListener)
    }
}
