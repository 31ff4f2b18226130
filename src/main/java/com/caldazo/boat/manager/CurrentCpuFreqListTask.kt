/*
 * Returns the stored CPU frequencies, or a new empty list when null.
 */
package com.caldazo.boat.manager

internal suspend fun currentCpuFreqListTask(): List<Int> = CpuInfoManager.cpuFreqs ?: arrayListOf()
