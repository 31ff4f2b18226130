/*
 * Reads a core's maximum frequency from sysfs, falling back to the first readable core; -1000
 * means nothing usable was found.
 */
package com.caldazo.boat.manager

suspend fun cpuMaxFreqIO(cpuIndex: Int): Int {
    val path1 = "/sys/devices/system/cpu/cpu$cpuIndex/cpufreq/cpuinfo_max_freq"
    CpuInfoManager.readSysFile(path1)?.let {
        // A file that exists but cannot be parsed returns -1000 without trying the other cores.
        return try {
            Integer.valueOf(it)
        } catch (ex: Exception) {
            -1000
        }
    }
    // 遍历所有核，看是否其中有存在的
    for (index in 0 until CpuInfoManager.coreCount()) {
        val path = "/sys/devices/system/cpu/cpu$index/cpufreq/cpuinfo_max_freq"
        CpuInfoManager.readSysFile(path)?.let {
            try {
                return Integer.valueOf(it)
            } catch (ex: Exception) {
            }
        }
    }
    return -1000
}
