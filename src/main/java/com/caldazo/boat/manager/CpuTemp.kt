/*
 * Takes CPU temperature from the first candidate sensor file with a usable adjusted reading, else
 * estimates it from battery temperature plus load; scales by temperatureFactor when useFahrenheit
 * is set.
 */
package com.caldazo.boat.manager

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import shared.CoroutineScopes

suspend fun cpuTemp(): Int {
    // 连续循环试出来一个可用的值
    var value = -1000
    for (path in CpuInfoManager.cpuTempPaths()) {
        val cpuTempFile = File(path)
        if (!cpuTempFile.exists()) {
            continue
        }
        try {
            val fr = FileReader(cpuTempFile)
            val br = BufferedReader(fr)
            val tempStr = br.readLine()
            br.close()
            fr.close()
            value = CpuInfoManager.adjustTemp(tempStr.toInt())
            // When adjustTemp returns -1000, the reading is rejected and the loop moves to the
            // next path.
            if (value == -1000) {
                continue
            }
            break
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    if (value != -1000) {
        return if (CpuInfoManager.useFahrenheit()) (value * CoroutineScopes.temperatureFactor()).toInt() else value
    }
    // 没有可用的温度文件，动态估算 - 与负载百分比相关
    value = BatInfoManager.getBatteryInfo().temperature + 5 * CpuInfoManager.cpuLoadPercent() / 100
    return if (CpuInfoManager.useFahrenheit()) (value * CoroutineScopes.temperatureFactor()).toInt() else value
}
