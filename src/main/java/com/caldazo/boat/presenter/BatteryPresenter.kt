/*
 * Binding shows BatInfoManager's current reading through format and subscribes; each battery
 * change reformats the value; unbind unsubscribes. Format decides which figure appears, so one
 * class serves every battery card.
 */
package com.caldazo.boat.presenter

import com.caldazo.boat.manager.BatInfoManager
import model.BatInfo
import model.ViewHolder

/**
 * Shows one battery figure, as text made by format, and follows the battery broadcasts.
 */
class BatteryPresenter(private val format: (BatInfo) -> String) : BasePresenter() {
    private val batListener = object : BatInfoManager.BatteryListener {
        override fun onBatteryChanged(batInfo: BatInfo) = setValue(format(batInfo))

        // Saved battery info leaves the card unchanged.
        override fun onBatterySaved(batInfo: BatInfo) {
        }
    }

    override fun bind(holder: ViewHolder) {
        super.bind(holder)
        setValue(format(BatInfoManager.getBatteryInfo()))
        BatInfoManager.addBatteryListener(batListener)
    }

    override fun unbind() = BatInfoManager.removeBatteryListener(batListener)
}
