package com.caldazo.atom

import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf

/**
 * Runs a suspending call off the main thread while the main looper runs what it posts (the
 * managers switch to Dispatchers.Main), and returns its result.
 */
fun <T> awaitMain(block: suspend () -> T): T {
    @Suppress("OPT_IN_USAGE")
    val result = GlobalScope.async(Dispatchers.IO) { block() }
    val end = System.nanoTime() + 20_000_000_000L
    while (!result.isCompleted) {
        check(System.nanoTime() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(2)
    }
    @Suppress("OPT_IN_USAGE")
    return result.getCompleted()
}

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()
