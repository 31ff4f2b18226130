/*
 * Checks the app-open ad's cap of thirty grants in a rolling day. Before each return to the
 * foreground, it writes the window start, the count and the last request time straight into the
 * ads preferences.
 */
package com.caldazo.atom

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Own class: ProcessLifecycleOwner stays bound to the first application in a JVM. */
@RunWith(RobolectricTestRunner::class)
class AppOpenDailyCapTest {
    @Test
    fun thirtyGrantsInARollingDayThenTheWindowRestarts() {
        val host = Host()
        val hour = 3_600_000L
        val now = System.currentTimeMillis()
        // Sets the window start and the count, and puts the last request two minutes back so the
        // once-a-minute limit is never the one refusing.
        fun grants(dayStart: Long, count: Int) = host.prefs.edit()
            .putLong(DAY_START, dayStart).putLong(LAST, now - 2 * 60_000).putInt(DAY_COUNT, count).commit()

        grants(now - 23 * hour, 29)
        var before = counts()
        host.returnToForeground()
        assertEquals(1 to 1, host.since(before))
        assertEquals(30, host.prefs.getInt(DAY_COUNT, 0))

        // The thirtieth grant filled the window. With the minute limit passed, this return is
        // refused by the cap alone.
        host.moveBack(LAST, 2 * 60_000)
        before = counts()
        host.returnToForeground()
        assertEquals(0 to 0, host.since(before))

        // 24 h after the window opened, a new window starts with this grant.
        grants(now - 24 * hour - 1_000, 30)
        before = counts()
        host.returnToForeground()
        assertEquals(1 to 1, host.since(before))
        assertEquals(1, host.prefs.getInt(DAY_COUNT, 0))
        // The new window starts at the time of the grant that opened it.
        assertEquals(host.prefs.getLong(LAST, 0), host.prefs.getLong(DAY_START, -1))
    }
}
