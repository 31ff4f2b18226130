package com.caldazo.walkr.util

import android.app.Activity
import android.graphics.Color
import android.view.View

object StatusBarUtil {
    @JvmStatic
    fun setColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    /**
     * Dark status bar icons on a light status bar colour, light ones on a dark colour.
     */
    @JvmStatic
    fun refresh(activity: Activity) {
        val decorView = activity.window.decorView
        val color = activity.window.statusBarColor
        val light = Color.luminance(color) > 0.5f
        decorView.systemUiVisibility = if (light) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
