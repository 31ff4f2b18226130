/*
 * Tests CpuInfoManager's temperature and frequency reports by pointing thermalDir at a temporary
 * folder of fake zones, running ticks on the main thread and collecting listener calls. Without a
 * usable zone, the temperature comes from the battery and the CPU load. Frequencies are compared
 * with the host's real sysfs files, and adjustTemp's unit rules are checked against a table.
 */
package com.caldazo.boat.manager

import com.caldazo.atom.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CpuInfoManagerTest {
    @get:Rule val tmp = TemporaryFolder()
    private val temps = mutableListOf<Int>()
    private val freqs = mutableListOf<List<Int>>()
    private val listener = object : CpuInfoManager.CpuInfoListener {
        override fun onTempChanged(temp: Int) { temps += temp }
        override fun onFreqCursChanged(freqCurs: List<Int>) { freqs += freqCurs }
    }

    @Before fun setUp() {
        stopLoop(CpuInfoManager)
        CpuInfoManager.addListener(listener)
    }

    @After fun tearDown() {
        CpuInfoManager.removeListener(listener)
        // thermalDir lives on a shared object, so the real path is put back for later tests.
        CpuInfoManager.thermalDir = File("/sys/class/thermal")
    }

    private fun zone(name: String, value: String?) = File(tmp.root, name).apply {
        mkdirs()
        if (value != null) File(this, "temp").writeText("$value\n")
    }

    @Test fun tickTellsTheFirstUsableThermalReading() {
        // cooling_device0 would give 60 and sorts first, so it must be skipped by name; zone0 does
        // not parse, zone1's 150 exceeds 120, zone2 has no file, so zone3's 45 wins over zone4.
        zone("cooling_device0", "60000")
        zone("thermal_zone0", "n/a")
        zone("thermal_zone1", "150000")
        zone("thermal_zone2", null)
        zone("thermal_zone3", "45000")
        zone("thermal_zone4", "50000")
        CpuInfoManager.thermalDir = tmp.root
        awaitMain { CpuInfoManager.onTick() }
        assertEquals(listOf(45), temps)
    }

    @Test fun withoutUsableThermalFileTempIsEstimatedFromBatteryAndUsage() {
        sendBattery(50, 100, 325)
        val expected = mutableListOf<Int>()
        for (dir in listOf(File(tmp.root, "missing"), zone("thermal_zone0", "0").parentFile!!)) {
            CpuInfoManager.thermalDir = dir
            awaitMain { CpuInfoManager.onTick() }
            // With integer math, a load of 60 gives 32 + 300 / 100 = 35; a zone reading 0 is as
            // unusable as a missing folder.
            expected += 32 + 5 * awaitMain { CpuInfoManager.cpuLoadPercent() } / 100
        }
        assertEquals(expected, temps)
    }

    private fun filesFreqs(): List<Int> {
        val read = (0 until Runtime.getRuntime().availableProcessors()).map {
            runCatching { File("/sys/devices/system/cpu/cpu$it/cpufreq/scaling_cur_freq").readLines()[0].trim().toInt() }.getOrNull()
        }
        // One unreadable core empties the whole list.
        return if (null in read) emptyList() else read.filterNotNull()
    }

    // Frequencies move under load: an attempt counts when the files read the same before and after.
    @Test fun tickTellsEachCoresScalingCurFreq() {
        var stable = false
        var before = emptyList<Int>()
        repeat(10) {
            before = filesFreqs()
            awaitMain { CpuInfoManager.onTick() }
            val after = filesFreqs()
            if (freqs.last() == before || freqs.last() == after) return
            // A report matching either reading passes at once; it fails only if some attempt saw
            // unchanged files and the report still differed.
            stable = stable || before == after
        }
        if (stable) fail("reported ${freqs.last()}, files give $before")
        assertEquals(before.size, freqs.last().size)
    }

    @Test fun adjustTempReadsMilliTenthsAndDegreesWithinOneTo120() {
        val raws = listOf(45000, 1000, 999, 450, 200, 120, 45, 1, 121, 199, 0, -5, 121000)
        val degrees = listOf(45, 1, 99, 45, 20, 120, 45, 1, -1000, -1000, -1000, -1000, -1000)
        assertEquals(degrees, raws.map { CpuInfoManager.adjustTemp(it) })
    }
}
