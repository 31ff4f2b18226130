/*
 * Fills a card with the device's RAM usage, shown as a whole-number percentage and a growing usage
 * curve. bind shows the RAM icon, sizes the card, launches a first reading, registers
 * memoryListener and wires the boost button. Each memory update recomputes the percentage and adds
 * the used amount to the curve. unbind removes the listener, so every bind should be paired with
 * an unbind.
 */
package com.caldazo.boat.presenter

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.caldazo.boat.activity.RamBoostActivity
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.floating.cpu.ram.monitor.R
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeIcon
import shared.CoroutineScopes
import kotlinx.coroutines.launch
import layout.PresenterLayout
import model.ViewHolder
import java.math.BigDecimal

class RamUsagePresenter : BasePresenter() {

    override fun bind(holder: ViewHolder) {
        super.bind(holder)

        val context = view.context
        view.findViewById<ThemeIcon>(R.id.ram_icon).visibility = View.VISIBLE
        view.findViewById<ThemeIcon>(R.id.secondary_icon).visibility = View.GONE

        CoroutineScopes.scope().launch {
            val totalRam = MemInfoManager.currentTotalRam()
            val availRam = MemInfoManager.currentAvailRam()
            val used = totalRam - availRam
            // The percentage is truncated, not rounded. For example, total 8000 and available 3000
            // give used 5000, and 5000 / 8000 * 100 = 62.5, which is shown as "62".
            setValue((used.toFloat() / totalRam * 100).toInt().toString())
        }

        PresenterLayout.setSize(
            view,
            CoroutineScopes.cardWidth(context, card.sizeType()),
            CoroutineScopes.cardHeight(context, card.sizeType())
        )

        MemInfoManager.addMemoryListener(memoryListener)

        view.findViewById<RelativeLayout>(R.id.boost_container)
            .setOnClickListener { startRamBoost(it) }
    }

    // Refreshes the usage percentage and the usage curve whenever memory info changes.
    private val memoryListener = object : MemInfoManager.MemoryListener {
        override fun onRamUpdated(ramUsage: Long) {
            CoroutineScopes.scope().launch {
                val totalRam = MemInfoManager.currentTotalRam()
                val availRam = MemInfoManager.currentAvailRam()
                val used = totalRam - availRam

                setValue((used.toFloat() / totalRam * 100).toInt().toString())

                val chartView = view.findViewById<MathCurveView>(R.id.usage_curve)
                // The first update reveals the curve and fixes its maximum at the total RAM at
                // that moment; later updates only add points.
                if (chartView.visibility != View.VISIBLE) {
                    chartView.visibility = View.VISIBLE
                    chartView.setMaxPoint(BigDecimal(totalRam))
                }
                chartView.addCurveData(BigDecimal(used))
            }
        }
    }

    private fun startRamBoost(view: View) {
        val intent = Intent(view.context, RamBoostActivity::class.java)
        // Combined with NEW_TASK, CLEAR_TASK clears any activities already in the target task
        // before the boost screen starts. NEW_TASK also allows starting it from a context that is
        // not an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        view.context.startActivity(intent)
    }

    override fun unbind() {
        MemInfoManager.removeMemoryListener(memoryListener)
    }
}
