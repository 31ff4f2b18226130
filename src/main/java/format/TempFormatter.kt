package format

import com.caldazo.boat.manager.CpuInfoManager
import java.util.Locale

object TempFormatter {
    private val units = arrayOf("B", "KB", "MB", "GB", "TB")

    fun formatTemp(temp: Int) = if (CpuInfoManager.useFahrenheit()) "$temp°F" else "$temp°C"

    /**
     * The size in the largest unit that keeps it at 1 or more, and that unit's index.
     */
    private fun scale(size: Float): Pair<Float, Int> {
        var value = size
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return value to unit
    }

    /**
     * One decimal: 1.5 for 1.5 GB.
     */
    fun formatSizeValue(size: Float): String = String.format(Locale.US, "%.1f", scale(size).first)

    fun formatSizeValue(size: Long) = formatSizeValue(size.toFloat())

    fun formatSizeUnit(size: Float) = units[scale(size).second]

    fun formatSizeUnit(size: Long) = formatSizeUnit(size.toFloat())
}
