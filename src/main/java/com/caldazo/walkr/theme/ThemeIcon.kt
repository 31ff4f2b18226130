/*
 * An ImageView with setImageResId, which only passes the id on to setImageResource.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class ThemeIcon @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {
    fun setImageResId(resId: Int) = setImageResource(resId)
}
