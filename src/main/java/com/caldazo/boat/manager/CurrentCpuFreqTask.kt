package com.caldazo.boat.manager

// -1000 when the frequencies have not been read yet
internal suspend fun currentCpuFreqTask(index: Int): Int {
    // An index outside the list throws; only a null list yields -1000.
    return CpuInfoManager.cpuFreqs?.get(index) ?: -1000
}
