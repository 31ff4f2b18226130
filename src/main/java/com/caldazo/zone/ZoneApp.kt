package com.caldazo.zone

import android.accessibilityservice.AccessibilityService
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.caldazo.avengers.floating.FloatingWindowManager as BoatManager
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.util.PrefsUtil

import com.caldazo.avengers.floating.window.FloatingCpuTemp as Plugin1
import com.caldazo.avengers.floating.window.FloatingCpuUsage as Plugin2
import com.caldazo.avengers.floating.window.FloatingCpuProgress as Plugin3
import com.caldazo.avengers.floating.window.FloatingCpuCurve as Plugin4
import com.caldazo.avengers.floating.window.FloatingBatteryLevel as Plugin5

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import core.PlatformImpl

import platform.Platform

import zonestyle.ZoneStyle

import com.caldazo.avengers.floating.window.FloatingBatteryTemp as Plugin6
import com.caldazo.avengers.floating.window.FloatingPfs as Plugin7
import com.caldazo.avengers.floating.window.FloatingMonitor as Plugin8
import com.caldazo.avengers.floating.window.FloatingRamUsage as Plugin9

@SuppressLint("StaticFieldLeak")
open class ZoneApp : Application() {
    val scope: CoroutineScope
    var accessibilityService: AccessibilityService? = null

    companion object {
        lateinit var instance: ZoneApp
    }

    init {
        // SupervisorJob keeps one failing child from cancelling the others; Default keeps work off
        // the main thread.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    /**
     * Open so a subclass can supply a different Platform.
     */
    open fun createPlatformImpl(): Platform = PlatformImpl()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Must run before any class from a secondary dex file is loaded.
        MultiDex.install(this)
        // Set here rather than in onCreate, so instance already exists when ContentProviders
        // start.
        instance = this
    }

    override fun onCreate() {
        super.onCreate()

        // Preferences are set up first, before the theme update and plugin registration.
        PrefsUtil.init("zone_shared_preference", this)

        ThemeManager.getInstance().updateTheme(ZoneStyle, this)

        // Plugins are registered in the order listed here.
        BoatManager.register(Plugin1())
        BoatManager.register(Plugin2())
        BoatManager.register(Plugin3())
        BoatManager.register(Plugin4())
        BoatManager.register(Plugin5())
        BoatManager.register(Plugin6())
        BoatManager.register(Plugin7())
        BoatManager.register(Plugin8())
        BoatManager.register(Plugin9())
    }
}
