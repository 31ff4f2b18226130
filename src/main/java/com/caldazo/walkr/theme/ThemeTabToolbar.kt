package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A toolbar that shows one title per tab; a click on a tab goes to the listener.
 */
class ThemeTabToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    class TabItem(val title: String)

    fun setup(listener: View.OnClickListener?, vararg tabs: TabItem) {
        removeAllViews()
        for (tab in tabs) {
            addView(TextView(context).apply {
                text = tab.title
                textSize = 20f
                setOnClickListener(listener)
            })
        }
    }
}
