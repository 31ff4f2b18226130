/*
 * Sets up the application after the parent's own setup: it initialises the SDK, an app-open ad
 * manager and AdManager, then registers AppLifecycleCallbacks with CoroutineScopes and starts the
 * CPU, memory and battery managers. Screens later reach these callbacks through
 * CoroutineScopes.getCallbacks() to request and show ads.
 */
package com.caldazo.atom

import android.app.Activity
import binder.ViewBinder
import com.caldazo.ads.AppOpenManager
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.util.AdCallbacks
import com.caldazo.zone.ZoneApp
import core.AdManager
import core.PlatformImpl
import core.Sdk
import shared.CoroutineScopes

class AtomApp : ZoneApp() {
    /**
     * Forwards callbacks to AdManager: a requested unit id is loaded, and a created activity gets
     * an ad shown over it.
     */
    class AppLifecycleCallbacks : AdCallbacks {
        override fun onAdRequested(unitId: String) {
            AdManager.loadAd(unitId)
        }

        override fun onActivityCreated(activity: Activity) {
            AdManager.showAd(activity)
        }
    }

    override fun createPlatformImpl(): ViewBinder = PlatformImpl()

    override fun onCreate() {
        super.onCreate()
        Sdk.getInstance().init(this)
        AppOpenManager(this, "ca-app-pub-0000000000000000/0000000000")

        // AdManager is initialised before its callbacks are registered, so no screen can request
        // an ad before it is ready.
        AdManager.initialize(this)
        CoroutineScopes.addCallbacks(AppLifecycleCallbacks())

        CpuInfoManager.start()
        MemInfoManager.start()
        BatInfoManager.start()
    }
}
