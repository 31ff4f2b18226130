/*
 * Returns the CPU percentage already stored by the manager, computing nothing.
 */
package com.caldazo.boat.manager

internal suspend fun currentCpuPercentTask(): Int {
    return CpuInfoManager.cpuPercent
}
