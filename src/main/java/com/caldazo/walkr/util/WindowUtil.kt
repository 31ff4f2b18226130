package com.caldazo.walkr.util

import android.app.Activity
import android.view.WindowManager

object WindowUtil {
    /**
     * Lets the window draw the status bar's background, so that its colour can be set.
     */
    @JvmStatic
    fun prepare(activity: Activity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    /**
     * Keeps the content below the status bar.
     */
    @JvmStatic
    fun restore(activity: Activity) {
        activity.window.decorView.fitsSystemWindows = true
    }
}
