/*
 * Averages each core's load against its maximum frequency into one percentage, capped at 100.
 */
package com.caldazo.boat.manager

suspend fun cpuPercent(): Int {
    val coreLoad = CpuInfoManager.cpuLoadList()
    if (coreLoad.isEmpty()) {
        // Returns 50 when there is no load data.
        return 50
    }
    var percentSum = 0
    for (core in 0 until CpuInfoManager.coreCount()) {
        percentSum += coreLoad[core] * 100 / CpuInfoManager.cpuMaxFreqAt(core)
    }
    return (percentSum / CpuInfoManager.coreCount()).coerceAtMost(100)
}
