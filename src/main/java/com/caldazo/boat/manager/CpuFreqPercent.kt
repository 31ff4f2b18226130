/*
 * Returns per-core frequency percentages by delegating entirely to CpuInfoManager.
 */
package com.caldazo.boat.manager

fun cpuFreqPercent(): List<Int> {
    return CpuInfoManager.cpuFreqPercentList()
}
