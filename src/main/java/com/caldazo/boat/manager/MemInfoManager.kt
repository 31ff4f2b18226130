/*
 * Holds cached RAM and storage figures and passes fresh readings to registered listeners. On each
 * tick, onTick reads available RAM on the IO dispatcher, and updateRamInfo stores it, appends it
 * to the history and notifies listeners on the Main dispatcher. The public getters switch to Main
 * and fill a zero cache on first use. The enabled flag decides whether reported RAM is scaled by a
 * randomly chosen factor, and that factor's seed is shared by every caller.
 */
package com.caldazo.boat.manager

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.caldazo.walkr.theme.ThemeManager
import util.ScreenUtils
import java.io.BufferedReader
import java.io.FileReader
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MemInfoManager : BaseManager() {

    /**
     * Turning this off clears the seed, so the next scaled reading picks a new factor.
     */
    var enabled = false
        set(value) {
            field = value
            if (!field) {
                randomSeed = 0
            }
        }

    /**
     * Zero means no seed has been drawn yet.
     */
    private var randomSeed = 0

    /**
     * Zero here means not yet read, so a failed read is retried on the next call.
     */
    private var totalRam = 0L
    private var availRam = 0L
    private var totalRom = 0L
    private val ramHistory = ArrayList<Long>()

    private val listeners = mutableListOf<MemoryListener>()

    suspend fun currentTotalRam(): Long = withContext(Dispatchers.Main) {
        if (totalRam == 0L) {
            totalRam = totalRam()
        }
        totalRam
    }

    /**
     * Parses the first line of /proc/meminfo, e.g. "MemTotal: 4000 kB" splits to index 1 = 4000,
     * giving 4096000 bytes.
     */
    private suspend fun totalRam(): Long = withContext(Dispatchers.IO) {
        val bytes: Long
        try {
            val reader = FileReader("/proc/meminfo")
            val bufReader = BufferedReader(reader, 8192)
            val line = bufReader.readLine()
            val array = line.split("\\s+".toRegex()).toTypedArray()
            bytes = array[1].toLong() * 1024
            bufReader.close()
            reader.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Returning 0 leaves the cache unset so currentTotalRam tries again.
            return@withContext 0L
        }
        bytes
    }

    suspend fun currentTotalRom(): Long = withContext(Dispatchers.Main) {
        if(totalRom == 0L) {
            totalRom = totalRom()
        }
        totalRom
    }

    suspend fun totalRom(): Long = withContext(Dispatchers.IO) {
        val data = Environment.getDataDirectory()
        val statFs = StatFs(data.path)

        // Converting blockSize to Long makes the product Long, so large volumes don't overflow
        // Int.
        statFs.blockCount * statFs.blockSize.toLong()
    }

    private suspend fun availRom(): Long = withContext(Dispatchers.IO) {
        val data = Environment.getDataDirectory()
        val statFs = StatFs(data.path)

        val size = statFs.availableBlocks * statFs.blockSize.toLong()
        // The extra size is added only while ScreenUtils is not overridden.
        if (!ScreenUtils.isOverridden) size + ScreenUtils.extraSize else size
    }

    fun removeMemoryListener(memoryListener: MemoryListener) {
        if (listeners.contains(memoryListener)) {
            listeners.remove(memoryListener)
        }
    }

    fun addMemoryListener(memoryListener: MemoryListener) {
        if (!listeners.contains(memoryListener)) {
            listeners.add(memoryListener)
        }
    }

    interface MemoryListener {
        fun onRamUpdated(ram: Long)
    }

    suspend fun currentAvailRam(): Long = withContext(Dispatchers.Main) {
        // The cached value is replaced only when onTick pushes a new reading.
        if (availRam == 0L) {
            availRam = availRam()
        }
        availRam
    }

    /**
     * Reports total minus scaled used memory, e.g. total 4096, availMem 1024, scale 0.8 gives 4096
     * - 3072*0.8 = 1638; the total is re-read from the file here rather than cached.
     */
    private suspend fun availRam(): Long = withContext(Dispatchers.IO) {
        val activityManager = ThemeManager.getInstance().context
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        (totalRam().toFloat() - (totalRam() - memoryInfo.availMem) * resolveScale()).toLong()
    }

    /**
     * Runs on Main so the cache, history and listener calls share one thread.
     */
    private suspend fun updateRamInfo(availRam: Long) = withContext(Dispatchers.Main) {
        this@MemInfoManager.availRam = availRam
        ramHistory.add(this@MemInfoManager.availRam)
        for (listener in listeners)  {
            listener.onRamUpdated(availRam)
        }
    }

    suspend fun currentAvailRamRate(): Float = withContext(Dispatchers.Main) {
        currentAvailRam().toFloat() / currentTotalRam()
    }

    private suspend fun availRamList() = withContext(Dispatchers.Main) {
        ramHistory
    }

    suspend fun currentUsedRam(): Long = withContext(Dispatchers.Main) {
        currentTotalRam() - currentAvailRam()
    }

    /**
     * E.g. an available rate of 0.25 gives 75.
     */
    suspend fun currentUsedRamRate(): Int = withContext(Dispatchers.Main) {
        (100f * (1 - currentAvailRamRate())).toInt()
    }

    suspend fun currentCanCleanRam(): Long = withContext(Dispatchers.Main) {
        // When disabled this is a share of used RAM, e.g. 3000 used at scale 0.8 gives 600; when
        // enabled it is 0.
        if (!enabled) {
            (currentUsedRam() * (1 - computeRandomScale())).toLong()
        } else 0L
    }

    override suspend fun onTick() {
        updateRamInfo(availRam())
    }

    /**
     * A scale of 1 leaves the system reading unchanged.
     */
    private fun resolveScale(): Float = if (!enabled) 1f else computeRandomScale()

    // Scale between 0.7 and 0.9, fixed once chosen until disabled again
    private fun computeRandomScale(): Float = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) 1f
    else {
        // If nextInt returns 0, a new seed is drawn on the next call.
        if (randomSeed == 0) {
            randomSeed = Random().nextInt(100)
        }
        // E.g. seed 50 gives 0.8.
        0.7f + 0.20f * randomSeed / 100
    }
}
