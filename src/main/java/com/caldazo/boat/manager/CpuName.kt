/*
 * Scans /proc/cpuinfo for the Hardware field and returns its value, or an empty string if it is
 * absent or unreadable.
 */
package com.caldazo.boat.manager

import java.io.BufferedReader
import java.io.FileReader

fun cpuName(): String {
    var name = ""
    try {
        val fr = FileReader("/proc/cpuinfo")
        val br = BufferedReader(fr)
        while (true) {
            val line = br.readLine()?: break
            // Splitting at most once keeps later colons; "Hardware\t: a: b" gives key "Hardware"
            // after trimming and value "a: b".
            val items = line.split(Regex(":\\s+"), 2)
            if (items.size > 1) {
                if (items[0].trim { it <= ' ' }.equals("Hardware", ignoreCase = true)) {
                    name = items[1].trim { it <= ' ' }
                }
            }
        }
        fr.close()
        br.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return name
}
