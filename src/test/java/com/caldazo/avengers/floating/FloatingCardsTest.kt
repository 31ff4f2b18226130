/*
 * Shows the floating cards through FloatingWindowManager and checks what each one displays after
 * its monitor reports. The CPU cards are checked after a CpuInfoManager tick read from fake
 * thermal zones, the battery cards after a sticky battery broadcast, the RAM cards after a
 * MemInfoManager tick against a shadowed memory figure, and the frames card while the
 * choreographer is stepped. Tests clear the value fields first, so only the new report can fill
 * them. Every card class is hidden after each test, so no window carries over into the next.
 */
package com.caldazo.avengers.floating

import android.app.ActivityManager
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.caldazo.atom.awaitMain
import com.caldazo.atom.idleMain
import com.caldazo.avengers.floating.window.FloatingBatteryLevel
import com.caldazo.avengers.floating.window.FloatingBatteryTemp
import com.caldazo.avengers.floating.window.FloatingCpuCurve
import com.caldazo.avengers.floating.window.FloatingCpuProgress
import com.caldazo.avengers.floating.window.FloatingCpuTemp
import com.caldazo.avengers.floating.window.FloatingCpuUsage
import com.caldazo.avengers.floating.window.FloatingMonitor
import com.caldazo.avengers.floating.window.FloatingPfs
import com.caldazo.avengers.floating.window.FloatingRamUsage
import com.caldazo.boat.activity.RamBoostActivity
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.floating.cpu.ram.monitor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** Job 8: each card shows its monitor's value and follows its reports. */
@RunWith(RobolectricTestRunner::class)
class FloatingCardsTest {
    companion object {
        // One folder for the whole JVM, never changed: the app's own ticks read it too and agree.
        // Zone 0 can't be parsed and zone 1 is no temperature, so zone 2 (109000 m°C) is the one.
        val thermal: File by lazy {
            // Each zone is a thermal_zoneN folder holding one temp file, and all of them are
            // removed when the JVM exits.
            Files.createTempDirectory("thermal").toFile().also { dir ->
                dir.deleteOnExit()
                listOf("junk", "0", "109000").forEachIndexed { i, raw ->
                    val zone = File(dir, "thermal_zone$i").apply { mkdir(); deleteOnExit() }
                    zone.resolve("temp").apply { writeText(raw); deleteOnExit() }
                }
            }
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun useTheTestSensors() {
        // Points the manager at the fake zones before the test's own tick.
        CpuInfoManager.thermalDir = thermal
        // The app's first tick may have read /sys before: let it land before the test's own.
        val end = System.nanoTime() + 20_000_000_000L
        // Waits until a tick has filled cpuTempList, for at most 20 s, idling the main looper
        // between checks.
        while (CpuInfoManager.cpuTempList.isEmpty()) {
            check(System.nanoTime() < end) { "no CPU tick" }
            idleMain()
            Thread.sleep(2)
        }
    }

    @After
    fun hideAll() = listOf(
        FloatingCpuTemp::class.java, FloatingCpuUsage::class.java, FloatingCpuProgress::class.java,
        FloatingCpuCurve::class.java, FloatingBatteryLevel::class.java, FloatingBatteryTemp::class.java,
        FloatingPfs::class.java, FloatingMonitor::class.java, FloatingRamUsage::class.java
    ).forEach { FloatingWindowManager.hide(it) }

    /**
     * Shows each class and returns the content views in the same order, then idles once so that
     * posted work runs before the test reads anything.
     */
    private fun show(vararg classes: Class<*>) = classes.map {
        FloatingWindowManager.show(app, it)
        // The !! makes the test fail here if a shown class has no content view.
        FloatingWindowManager.getContentView(it)!!
    }.also { idleMain() }

    private fun View.text(id: Int = R.id.value) = findViewById<TextView>(id).text.toString()

    private fun View.clear(id: Int = R.id.value) = findViewById<TextView>(id).setText("")

    @Test
    fun cpuCardsShowWhatCpuInfoManagerReports() {
        val cards = show(
            FloatingCpuTemp::class.java, FloatingMonitor::class.java, FloatingCpuUsage::class.java,
            FloatingCpuCurve::class.java, FloatingCpuProgress::class.java
        )
        cards.forEach { it.clear() }
        // The tick runs off the main thread while the looper runs what it posts back to Main.
        awaitMain { CpuInfoManager.onTick() }
        idleMain()

        // Usage and core percents come from /sys cpufreq (50 and none without it) and the app's
        // own ticks may change them at any time: check their form, not their number.
        val (temp, monitor, usage, curve, progress) = cards.map { it.text() }
        // 109000 m°C reads as 109°C, and both the temperature card and the monitor show it.
        assertEquals(listOf("109°C", "109°C"), listOf(temp, monitor))
        // The usage and curve cards show the same number from the same tick.
        assertEquals(usage, curve)
        assertTrue(usage, usage.toInt() in 0..100)
        val bars = cards[4].findViewById<LinearLayout>(R.id.progress_container).childCount
        // There is one bar for each core percent.
        assertEquals(CpuInfoManager.cpuFreqPercentList().size, bars)
        // With no bars the text is empty; otherwise it is a whole percent, which may be negative.
        assertTrue(progress, if (bars == 0) progress == "" else progress.matches(Regex("-?\\d+%")))
    }

    @Test
    fun batteryCardsFollowTheBatteryBroadcast() {
        val (level, temp, monitor) = show(
            FloatingBatteryLevel::class.java, FloatingBatteryTemp::class.java, FloatingMonitor::class.java
        )
        // Level 73 on scale 100 gives 73%. Temperature 318, in tenths of a degree, is shown as
        // 31°C.
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 73)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 318)
        )
        idleMain()
        // The monitor shows the battery level without the percent sign.
        assertEquals(
            listOf("73%", "31°C", "73", "31°C"),
            listOf(level.text(), temp.text(), monitor.text(R.id.batteryLevelText), monitor.text(R.id.batteryTempText))
        )
    }

    @Test
    fun ramCardsShowTheUsedPercentAndBoostOpensRamBoost() {
        // Total RAM is read first so that availMem can be set as a share of it.
        val total = awaitMain { MemInfoManager.currentTotalRam() }
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = (total * 0.255).toLong() })
        val (ram, monitor) = show(FloatingRamUsage::class.java, FloatingMonitor::class.java)
        ram.clear()
        monitor.clear(R.id.availRamText)
        awaitMain { MemInfoManager.onTick() }
        idleMain()
        assertEquals(listOf("74", "74"), listOf(ram.text(), monitor.text(R.id.availRamText)))
        assertEquals(View.VISIBLE, ram.findViewById<View>(R.id.usage_curve).visibility)

        // The boost button must start RamBoostActivity with NEW_TASK, which Android requires for a
        // start from a non-activity context.
        ram.findViewById<View>(R.id.boost_container).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(RamBoostActivity::class.java.name, intent.component?.className)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun framesPerSecondCardCountsTheFrames() {
        // A frame each time the clock passes 16 ms, rather than endless frames in one idle().
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val (pfs) = show(FloatingPfs::class.java)
        // Steps the clock 125 times by 16 ms, 2 s in all.
        repeat(2000 / 16) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        // 63 frames over 1.008 s is 62.5 per second, shown as 62.
        assertEquals("62", pfs.text()) // 63 frames in 1.008 s
    }
}
