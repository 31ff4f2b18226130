/*
 * Application subclass that sets up app-wide state at process start. attachBaseContext runs before
 * onCreate; it installs MultiDex and publishes the instance through the companion. onCreate then
 * initialises preferences, applies the ZoneStyle theme and registers nine floating window types
 * with FloatingWindowManager. A shared coroutine scope is created at construction, and
 * createPlatformImpl lets a subclass supply a different Platform.
 */
package com.caldazo.zone

import android.accessibilityservice.AccessibilityService
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.caldazo.avengers.floating.FloatingWindowManager
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.util.PrefsUtil

import com.caldazo.avengers.floating.window.FloatingCpuTemp
import com.caldazo.avengers.floating.window.FloatingCpuUsage
import com.caldazo.avengers.floating.window.FloatingCpuProgress
import com.caldazo.avengers.floating.window.FloatingCpuCurve
import com.caldazo.avengers.floating.window.FloatingBatteryLevel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import core.PlatformImpl

import platform.Platform

import zonestyle.ZoneStyle

import com.caldazo.avengers.floating.window.FloatingBatteryTemp
import com.caldazo.avengers.floating.window.FloatingPfs
import com.caldazo.avengers.floating.window.FloatingMonitor
import com.caldazo.avengers.floating.window.FloatingRamUsage

@SuppressLint("StaticFieldLeak")
open class ZoneApp : Application() {
    /**
     * Lives as long as the process. SupervisorJob keeps one failing child coroutine from
     * cancelling the others, and the work runs on Dispatchers.Default.
     */
    val scope: CoroutineScope
    /**
     * Held here so other code can reach the accessibility service. It stays null until something
     * assigns it.
     */
    var accessibilityService: AccessibilityService? = null

    companion object {
        /**
         * Assigned in attachBaseContext. Because it is lateinit, reading it before that throws.
         */
        lateinit var instance: ZoneApp
    }

    init {
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    open fun createPlatformImpl(): Platform = PlatformImpl()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        instance = this
    }

    override fun onCreate() {
        super.onCreate()

        // Preferences are set up first, before the theme update and floating registration.
        PrefsUtil.init("zone_shared_preference", this)

        ThemeManager.getInstance().updateTheme(ZoneStyle, this)

        // Floatings are registered in the order listed here.
        FloatingWindowManager.register(FloatingCpuTemp())
        FloatingWindowManager.register(FloatingCpuUsage())
        FloatingWindowManager.register(FloatingCpuProgress())
        FloatingWindowManager.register(FloatingCpuCurve())
        FloatingWindowManager.register(FloatingBatteryLevel())
        FloatingWindowManager.register(FloatingBatteryTemp())
        FloatingWindowManager.register(FloatingPfs())
        FloatingWindowManager.register(FloatingMonitor())
        FloatingWindowManager.register(FloatingRamUsage())
    }
}
