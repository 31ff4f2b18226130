package model

/**
 * One row of a list: its view type and the data that the row's holder binds.
 */
open class ViewHolder @JvmOverloads constructor(val viewType: Int, @JvmField var data: Any? = null) {
    @JvmField
    var spanSize = 1
}
