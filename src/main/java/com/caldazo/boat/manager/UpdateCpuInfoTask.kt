/*
 * Stores temperature and frequencies before notifying each listener, so listeners reading the
 * manager see the new values.
 */
package com.caldazo.boat.manager

internal suspend fun updateCpuInfoTask(temp: Int, freqs: List<Int>) {
    CpuInfoManager.updateCpuTemp(temp)
    CpuInfoManager.updateCpuFreq(freqs)

    CpuInfoManager.listeners.forEach {
        it.onTempChanged(temp)
        it.onFreqCursChanged(freqs)
    }
}
