// Stand-in for the ad service (no network, no UI): records what it is given.
package core

import android.app.Activity
import android.content.Context

object AdManager {
    var context: Context? = null
        private set
    val requestedUnits = mutableListOf<String>()
    val shownOn = mutableListOf<Activity>()

    fun initialize(context: Context) {
        this.context = context
    }

    fun loadAd(unitId: String) {
        requestedUnits.add(unitId)
    }

    fun showAd(activity: Activity) {
        shownOn.add(activity)
    }
}
