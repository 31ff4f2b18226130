package com.caldazo.boat.manager

import java.io.BufferedReader
import java.io.FileReader

internal suspend fun readLineTask(path: String): String? {
    return try {
        val fileReader = FileReader(path)
        val reader = BufferedReader(fileReader)
        // Only the first line is read; an empty file makes trim throw, so null is returned.
        // Closing the buffered reader also closes the file reader, even when reading throws.
        val result = reader.use { it.readLine() }
        // strips control characters and spaces from both ends
        result.trim { it <= ' ' }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
