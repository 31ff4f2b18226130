package com.caldazo.atom

import android.content.SharedPreferences
import android.os.Looper
import androidx.startup.InitializationProvider
import com.google.android.gms.ads.appopen.AppOpenAd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

const val LAST = "key_open_ad_last_request_time"
const val DAY_START = "key_open_ad_day_request_time"
const val DAY_COUNT = "key_open_ad_day_request_count"

/**
 * Stands in for the host: starts ProcessLifecycleOwner through androidx.startup, then moves the
 * launcher between background and foreground. The rate limit reads the wall clock (Robolectric's
 * clock does not reach System.currentTimeMillis in app code), so time passing is simulated by
 * moving the stored times back.
 */
class Host {
    val prefs: SharedPreferences =
        RuntimeEnvironment.getApplication().getSharedPreferences("com_caldazo_ads", 0)
    private val activity: ActivityController<MainActivity>

    init {
        Robolectric.buildContentProvider(InitializationProvider::class.java).create()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** Goes to the background (past ProcessLifecycleOwner's 700 ms stop delay) and back. */
    fun returnToForeground() {
        activity.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.restart().resume()
    }

    fun moveBack(key: String, ms: Long) = prefs.edit().putLong(key, prefs.getLong(key, 0) - ms).commit()

    /** (loads, shows) since [before]. */
    fun since(before: Pair<Int, Int>) = (AppOpenAd.loadCount() - before.first) to (AppOpenAd.showCount() - before.second)
}

fun counts() = AppOpenAd.loadCount() to AppOpenAd.showCount()

@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest {
    @Test
    fun firstForegroundLoadsNextShowsAndReloadsAtMostOnceAMinute() {
        var before = counts()
        val host = Host()
        assertEquals(1 to 0, host.since(before))

        before = counts()
        host.returnToForeground()
        assertEquals(1 to 1, host.since(before))

        // 59 s later: refused, and the held ad is kept (nothing loaded).
        host.moveBack(LAST, 59_000)
        before = counts()
        host.returnToForeground()
        assertEquals(0 to 0, host.since(before))

        host.moveBack(LAST, 2_000)
        before = counts()
        host.returnToForeground()
        assertEquals(1 to 1, host.since(before))

        // A failed show drops the held ad and loads a fresh one.
        host.moveBack(LAST, 61_000)
        AppOpenAd.failNextShow()
        before = counts()
        host.returnToForeground()
        assertEquals(1 to 0, host.since(before))
    }
}
