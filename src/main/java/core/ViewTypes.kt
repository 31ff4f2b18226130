package core

/**
 * The view types of the floating list's own rows.
 */
object ViewTypes {
    fun floatingItem() = 1000

    /**
     * Its data is three px values: the row's height, the line's start and end margins.
     */
    fun divider() = 1001
}
