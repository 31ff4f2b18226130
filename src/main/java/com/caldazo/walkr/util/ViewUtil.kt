/*
 * Converts dp to whole pixels, e.g. 10 dp at density 2.0 gives 20 px, and inflates layouts
 * unattached.
 */
package com.caldazo.walkr.util

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt

object ViewUtil {
    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).roundToInt()

    /**
     * Uses the parent for layout params but leaves attaching to the caller, such as a
     * RecyclerView.
     */
    @JvmStatic
    fun inflate(parent: ViewGroup, layout: Int): View =
        LayoutInflater.from(parent.context).inflate(layout, parent, false)
}
