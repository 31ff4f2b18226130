package com.caldazo.boat.manager

import com.caldazo.walkr.util.PrefsUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Reads the CPU's temperature, per-core frequencies, usage and name from the system's files on
 * each tick, and tells its listeners on the main thread.
 */
object CpuInfoManager : BaseManager() {
    interface CpuInfoListener {
        fun onTempChanged(temp: Int)

        fun onFreqCursChanged(freqCurs: List<Int>)
    }

    internal val listeners = mutableListOf<CpuInfoListener>()
    internal val cpuTempList = mutableListOf<Int>()
    internal var cpuTemp = 0
    internal var cpuFreqs: List<Int>? = null
    internal var cpuName = ""
    internal var cpuPercent = 0
    private var freqPercents = listOf<Int>()
    private val maxFreqCache = mutableListOf<Int>()

    /**
     * Holds the thermal_zone folders whose temp files cpuTempPaths lists.
     */
    var thermalDir = File("/sys/class/thermal")

    override suspend fun onTick() {
        updateCpuFreq(readCurrentFreqs())
        cpuPercent = com.caldazo.boat.manager.cpuPercent()
        val maxFreqs = cpuMaxFreq()
        freqPercents = cpuLoadList().mapIndexed { index, freq -> freq * 100 / maxFreqs[index] }
        val temp = com.caldazo.boat.manager.cpuTemp()
        withContext(Dispatchers.Main) {
            updateCpuInfoTask(temp, currentCpuFreqListTask())
        }
    }

    /**
     * One current frequency per core, or none when a core's file can't be read.
     */
    private suspend fun readCurrentFreqs(): List<Int> = (0 until coreCount()).map { index ->
        readSysFile("/sys/devices/system/cpu/cpu$index/cpufreq/scaling_cur_freq")?.toIntOrNull() ?: return emptyList()
    }

    fun addListener(listener: CpuInfoListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: CpuInfoListener) {
        listeners.remove(listener)
    }

    fun coreCount() = Runtime.getRuntime().availableProcessors()

    suspend fun readSysFile(path: String) = readLineTask(path)

    suspend fun cpuMaxFreqAt(index: Int) = cpuMaxFreqCached(index)

    fun cpuMaxFreqCache() = maxFreqCache

    suspend fun cpuMaxFreqIO(index: Int) = com.caldazo.boat.manager.cpuMaxFreqIO(index)

    /**
     * Each core's current frequency as a percent of its maximum, from the last tick.
     */
    fun cpuFreqPercentList() = freqPercents

    suspend fun cpuLoadList() = currentCpuFreqListTask()

    suspend fun cpuLoadPercent() = fetchUsage()

    fun cpuTempPaths(): List<String> = thermalDir.listFiles()
        ?.filter { it.name.startsWith("thermal_zone") }
        ?.sortedBy { it.name.removePrefix("thermal_zone").toIntOrNull() }
        ?.map { "${it.path}/temp" } ?: emptyList()

    /**
     * A raw reading in millidegrees (45000), tenths (450) or degrees (45) as degrees, or -1000 when
     * it is no CPU temperature (outside 1 to 120 degrees).
     */
    fun adjustTemp(raw: Int): Int {
        val degrees = when {
            raw >= 1000 -> raw / 1000
            raw >= 200 -> raw / 10
            else -> raw
        }
        return if (degrees in 1..120) degrees else -1000
    }

    fun useFahrenheit() = PrefsUtil.getBoolean("key_use_fahrenheit", false)

    fun loadCpuName() = com.caldazo.boat.manager.cpuName()

    fun updateCpuTemp(temp: Int) {
        cpuTemp = temp
        cpuTempList.add(temp)
    }

    fun updateCpuFreq(freqs: List<Int>) {
        cpuFreqs = freqs
    }

    suspend fun fetchTemp() = currentCpuTempTask()

    suspend fun fetchUsage() = currentCpuPercentTask()

    suspend fun fetchTempList() = cpuTempListTask()

    suspend fun fetchFreq(index: Int) = currentCpuFreqTask(index)

    suspend fun fetchName() = currentCpuNameTask()
}
