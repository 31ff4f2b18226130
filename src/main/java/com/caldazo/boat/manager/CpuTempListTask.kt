/*
 * Returns the shared temperature history, first adding the current temperature when the list is
 * empty.
 */
package com.caldazo.boat.manager

internal suspend fun cpuTempListTask(): MutableList<Int> {
    if (CpuInfoManager.cpuTempList.isEmpty()) {
        CpuInfoManager.cpuTempList.add(CpuInfoManager.cpuTemp)
    }
    return CpuInfoManager.cpuTempList
}
