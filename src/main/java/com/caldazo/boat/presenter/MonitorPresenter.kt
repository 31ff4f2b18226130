/*
 * Shows CPU temperature, used RAM rate, battery level and battery temperature together on one
 * card. bind fills all four fields once in a coroutine, sizes the layout, and then subscribes to
 * three managers. Each listener refreshes only its own fields, and unbind unsubscribes all three.
 * The listeners are fields, so the instances removed are the same ones that were added.
 */
package com.caldazo.boat.presenter

import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.floating.cpu.ram.monitor.R
import com.caldazo.walkr.theme.ThemeTextView
import shared.CoroutineScopes
import kotlinx.coroutines.launch
import layout.PresenterLayout
import format.TempFormatter
import model.BatInfo
import model.ViewHolder

class MonitorPresenter : BasePresenter() {

    /**
     * Only temperature changes matter here, and frequency updates are ignored.
     */
    private val cpuListener = object : CpuInfoManager.CpuInfoListener {
        override fun onTempChanged(temp: Int) {
            setValue(TempFormatter.formatTemp(temp))
        }

        override fun onFreqCursChanged(freqCurs: List<Int>) {
        }
    }

    private val memListener = object : MemInfoManager.MemoryListener {
        // The available value passed in is not used. The text comes from currentUsedRamRate, read
        // inside a launched coroutine.
        override fun onRamUpdated(available: Long) {
            CoroutineScopes.scope().launch {
                val textView = view.findViewById<ThemeTextView>(R.id.availRamText)
                textView.setText(MemInfoManager.currentUsedRamRate().toString())
            }
        }
    }

    private val batListener = object : BatInfoManager.BatteryListener {
        // The batInfo argument is not read. Both fields are read again from getBatteryInfo.
        override fun onBatteryChanged(batInfo: BatInfo) {
            view.findViewById<ThemeTextView>(R.id.batteryLevelText).text =
                    BatInfoManager.getBatteryInfo().level.toString()
            view.findViewById<ThemeTextView>(R.id.batteryTempText).text =
                    TempFormatter.formatTemp(BatInfoManager.getBatteryInfo().temperature)
        }

        // Saved events do not change the display.
        override fun onBatterySaved(batInfo: BatInfo) {
        }
    }

    override fun bind(holder: ViewHolder) {
        super.bind(holder)
        // Fills every field once, so the card has values before any listener fires. This is the
        // same code each listener runs for its part.
        CoroutineScopes.scope().launch {
            val temp = CpuInfoManager.fetchTemp()
            setValue(TempFormatter.formatTemp(temp))
            val textView = view.findViewById<ThemeTextView>(R.id.availRamText)
            textView.setText(MemInfoManager.currentUsedRamRate().toString())
            view.findViewById<ThemeTextView>(R.id.batteryLevelText).text =
                    BatInfoManager.getBatteryInfo().level.toString()
            view.findViewById<ThemeTextView>(R.id.batteryTempText).text =
                    TempFormatter.formatTemp(BatInfoManager.getBatteryInfo().temperature)
        }

        val cardWidth = CoroutineScopes.cardWidth(CoroutineScopes.context(), card.sizeType())
        val cardHeight = CoroutineScopes.cardHeight(CoroutineScopes.context(), card.sizeType())
        PresenterLayout.layoutMonitor(view, cardWidth, cardHeight)

        // Each of these three subscriptions has a matching removal in unbind.
        CpuInfoManager.addListener(cpuListener)
        MemInfoManager.addMemoryListener(memListener)
        BatInfoManager.addBatteryListener(batListener)
    }

    override fun unbind() {
        CpuInfoManager.removeListener(cpuListener)
        MemInfoManager.removeMemoryListener(memListener)
        BatInfoManager.removeBatteryListener(batListener)
    }
}
