package util

/**
 * Extra storage that MemInfoManager counts as available unless overridden.
 */
object ScreenUtils {
    const val isOverridden = false
    const val extraSize = 0L
}
