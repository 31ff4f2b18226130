/*
 * Returns the CPU temperature already stored by the manager, computing nothing.
 */
package com.caldazo.boat.manager

internal suspend fun currentCpuTempTask(): Int {
    return CpuInfoManager.cpuTemp
}
