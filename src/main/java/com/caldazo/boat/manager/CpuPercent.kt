package com.caldazo.boat.manager

suspend fun cpuPercent(): Int {
    val coreLoad = CpuInfoManager.cpuLoadList()
    if (coreLoad.isEmpty()) {
        return 50
    }
    var p = 0
    for (core in 0 until CpuInfoManager.coreCount()) {
        // Integer percent of max frequency, e.g. 900 of 1800 gives 50.
        p += coreLoad[core] * 100 / CpuInfoManager.cpuMaxFreqAt(core)
    }
    return (p / CpuInfoManager.coreCount()).coerceAtMost(100)
}
