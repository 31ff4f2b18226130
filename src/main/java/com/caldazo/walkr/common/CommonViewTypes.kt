package com.caldazo.walkr.common

/**
 * View types that every list shares; WRecyclerView.Adapter builds the spacer itself.
 */
object CommonViewTypes {
    fun ad() = 666005

    /**
     * A spacer whose height in px is the row's data.
     */
    fun space() = 666006
}
