package com.caldazo.zone

import android.accessibilityservice.AccessibilityService
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.caldazo.boat.manager.BoatManager
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.util.PrefsUtil

import plugins.Plugin1
import plugins.Plugin2
import plugins.Plugin3
import plugins.Plugin4
import plugins.Plugin5
import plugins.Plugin10
import plugins.Plugin11

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import platformimpl.PlatformImpl

import platform.Platform

import zonestyle.ZoneStyle

import extraplugins.Plugin6
import extraplugins.Plugin7
import extraplugins.Plugin8
import extraplugins.Plugin9
import extraplugins.Plugin12
import extraplugins.Plugin13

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
        BoatManager.register(Plugin10())
        BoatManager.register(Plugin11())
        BoatManager.register(Plugin12())
        BoatManager.register(Plugin13())
    }
}
