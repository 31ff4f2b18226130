package com.caldazo.walkr.util

import android.app.Activity

/**
 * Where screens ask for an ad unit to be loaded and for an ad to be shown.
 */
interface AdCallbacks {
    fun onAdRequested(unitId: String)

    fun onActivityCreated(activity: Activity)
}
