/*
 * Builds a new list holding each core's maximum frequency, in core index order.
 */
package com.caldazo.boat.manager

suspend fun cpuMaxFreq(): List<Int> {
    val maxFreqList = mutableListOf<Int>()
    maxFreqList.apply {
        for (index in 0 until CpuInfoManager.coreCount()) {
            add(CpuInfoManager.cpuMaxFreqAt(index))
        }
    }
    return maxFreqList
}
