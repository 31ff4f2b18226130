/*
 * A FrameLayout made clickable at construction, so it consumes touches even without a click
 * listener.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A clickable panel.
 */
class ThemeFloatRect @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    init {
        isClickable = true
    }
}
