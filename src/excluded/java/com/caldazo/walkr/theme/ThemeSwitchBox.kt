/*
 * Shows a two-part themed switch whose look follows the enable flag. The constructor inflates the
 * layout into this view, looks up the two color rects and the off and on views, then applies the
 * look. Each later write to enable re-runs updateColors, so the colors and the off/on visibility
 * stay in step with the flag.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import walkr.R

/**
 * A null context throws at construction through the !! assertion, even though the parameter type
 * allows null.
 */
class ThemeSwitchBox @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context!!, attrs, defStyle) {

    private val leftColor: ThemeRectColorView
    private val rightColor: ThemeRectColorView
    private val offView: View
    private val onView: View

    var enable: Boolean = false
        set(value) { field = value; updateColors() }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.theme_switch_box, this, true)
        leftColor = view.findViewById(R.id.switch_left)
        rightColor = view.findViewById(R.id.switch_right)
        offView = view.findViewById(R.id.off)
        onView = view.findViewById(R.id.on)
        // Applies the disabled look at start, because the enable setter runs only on assignment
        // and not for the default value.
        updateColors()
    }

    private fun updateColors() {
        if (enable) {
            leftColor.setColorMode(8)
            rightColor.setColorMode(2)
            offView.visibility = View.INVISIBLE
            onView.visibility = View.VISIBLE
        } else {
            leftColor.setColorMode(5)
            rightColor.setColorMode(9)
            offView.visibility = View.VISIBLE
            onView.visibility = View.INVISIBLE
        }
    }
}
