/*
 * Keeps the latest battery reading and shares it with registered listeners. start() begins the
 * ten-second tick from BaseManager and registers a receiver for battery-change broadcasts. Each
 * broadcast replaces the stored reading and calls onBatteryChanged on every listener. Each tick
 * calls onBatterySaved on the main thread with the current reading.
 */
package com.caldazo.boat.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.caldazo.walkr.theme.ThemeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.BatInfo

object BatInfoManager : BaseManager() {
  private val batteryListeners = mutableListOf<BatteryListener>()

  private var batteryInfo = BatInfo()

  interface BatteryListener {
    fun onBatteryChanged(batInfo: BatInfo)

    fun onBatterySaved(batInfo: BatInfo)
  }

  private val batteryReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      when (intent.action) {
        Intent.ACTION_BATTERY_CHANGED -> {
          setBatteryInfo(parseBatteryInfo(intent))
          batteryListeners.forEach { it.onBatteryChanged(getBatteryInfo()) }
        }
      }
    }
  }

  private fun parseBatteryInfo(intent: Intent): BatInfo {
    return BatInfo().apply {
      level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
      scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)
      plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
      health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
      status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
      voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
      // Integer division drops the fraction, so a reported 287 (tenths of a degree Celsius)
      // becomes 28.
      temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10
      // For example, level 45 with scale 100 gives 0.45.
      percent = level.toFloat() / scale.toFloat()
    }
  }

  private suspend fun saveBatInfo() = withContext(Dispatchers.Main) {
    batteryListeners.forEach { it.onBatterySaved(getBatteryInfo()) }
  }

  override suspend fun onTick() {
    saveBatInfo()
  }

  override fun start() {
    super.start()
    // registerReceiver returns the last sticky battery intent, or null if there is none, so when
    // one exists the reading is filled in without waiting for the next broadcast.
    ThemeManager.getInstance().getContext()
      .registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.also { intent ->
      setBatteryInfo(parseBatteryInfo(intent))
    }
  }

  fun addBatteryListener(batteryListener: BatteryListener) {
    // Duplicates are ignored, so each listener is notified once per event.
    if (!batteryListeners.contains(batteryListener)) {
      batteryListeners.add(batteryListener)
    }
  }

  fun getBatteryInfo() = batteryInfo

  fun removeBatteryListener(batteryListener: BatteryListener) {
    if (batteryListeners.contains(batteryListener)) {
      batteryListeners.remove(batteryListener)
    }
  }

  fun setBatteryInfo(info: BatInfo) {
    this.batteryInfo = info
  }
}
