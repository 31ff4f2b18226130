/*
 * Fills a shared per-core cache of maximum frequencies lazily, reading each core only when needed.
 */
package com.caldazo.boat.manager

suspend fun cpuMaxFreqCached(cpuIndex: Int): Int {
    return CpuInfoManager.cpuMaxFreqCache().apply {
        if (isEmpty()) {
            val coreCount = CpuInfoManager.coreCount()
            for (index in 0 until coreCount) {
                add(-1000)
            }
        }
        // A negative entry, including the -1000 placeholder, triggers a fresh read on this call.
        if (this[cpuIndex] < 0) {
            this[cpuIndex] = CpuInfoManager.cpuMaxFreqIO(cpuIndex)
        }
    }[cpuIndex]
}
