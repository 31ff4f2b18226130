/*
 * Checks that the application's onCreate runs to its end under Robolectric. It covers the
 * preferences file that PrefsUtil reads, the theme, each of the nine floating windows, the SDK and
 * ad manager wiring, the ad callbacks, and the first tick of the CPU, memory and battery monitors.
 */
package com.caldazo.atom

import android.os.Looper
import com.caldazo.avengers.floating.FloatingWindowManager
import com.caldazo.avengers.floating.window.*
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.floating.cpu.ram.monitor.R
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.util.PrefsUtil
import core.AdManager
import core.Sdk
import model.BatInfo
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shared.CoroutineScopes

@RunWith(RobolectricTestRunner::class)
class AtomAppStartTest {
    @Test
    fun creatingTheAppRunsOnCreateToItsEnd() {
        val app = RuntimeEnvironment.getApplication() as AtomApp
        // The value is written through the app's own preferences file and read back through
        // PrefsUtil, which shows PrefsUtil is bound to that file.
        app.getSharedPreferences("zone_shared_preference", 0).edit().putInt("probe", 7).commit()
        assertEquals(7, PrefsUtil.getInt("probe", 0))
        val theme = ThemeManager.getInstance()
        assertSame(app, theme.context)
        assertEquals(R.style.ZoneTheme, theme.themeId)
        assertEquals(app.getColor(R.color.theme_color), theme.themeColor)
        listOf(
            FloatingCpuTemp::class.java, FloatingCpuUsage::class.java, FloatingCpuProgress::class.java,
            FloatingCpuCurve::class.java, FloatingBatteryLevel::class.java, FloatingBatteryTemp::class.java,
            FloatingPfs::class.java, FloatingMonitor::class.java, FloatingRamUsage::class.java,
        ).forEach {
            // Each window is shown and hidden in turn, so none stays open for the later checks.
            FloatingWindowManager.show(app, it)
            assertTrue(it.simpleName, FloatingWindowManager.isShowing(it))
            FloatingWindowManager.hide(it)
            assertFalse(FloatingWindowManager.isShowing(it))
        }
        assertSame(app, Sdk.getInstance().application)
        assertSame(app, AdManager.context)
        // The callbacks registered during onCreate must be AtomApp's own class, or this cast
        // fails.
        val callbacks = CoroutineScopes.getCallbacks() as AtomApp.AppLifecycleCallbacks
        // A request made through the callbacks must reach AdManager, which records the unit as its
        // last entry.
        callbacks.onAdRequested("unit-1")
        assertEquals("unit-1", AdManager.requestedUnits.last())

        // Each monitor's first tick runs right after start; the next comes 10 s later.
        val ticked = mutableSetOf<String>()
        CpuInfoManager.addListener(object : CpuInfoManager.CpuInfoListener {
            override fun onTempChanged(temp: Int) { ticked += "cpu" }
            override fun onFreqCursChanged(freqCurs: List<Int>) {}
        })
        MemInfoManager.addMemoryListener(object : MemInfoManager.MemoryListener {
            override fun onRamUpdated(ram: Long) { ticked += "mem" }
        })
        BatInfoManager.addBatteryListener(object : BatInfoManager.BatteryListener {
            override fun onBatteryChanged(batInfo: BatInfo) {}
            // Only the saved report counts as the battery tick, not every change.
            override fun onBatterySaved(batInfo: BatInfo) { ticked += "bat" }
        })
        // Polls in real time and idles the main looper on each pass so work posted to it runs. The
        // 25 s limit leaves room well past the first tick.
        val end = System.nanoTime() + 25_000_000_000L
        while (ticked.size < 3 && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(setOf("cpu", "mem", "bat"), ticked)
    }
}
