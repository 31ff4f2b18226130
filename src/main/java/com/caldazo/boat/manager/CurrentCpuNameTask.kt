/*
 * Loads and caches the CPU name; an empty name reloads on every call.
 */
package com.caldazo.boat.manager

internal suspend fun currentCpuNameTask(): String {
    if (CpuInfoManager.cpuName.isEmpty()) CpuInfoManager.cpuName = CpuInfoManager.loadCpuName()
    return CpuInfoManager.cpuName
}
