/*
 * Helpers for the manager singletons: one cancels a manager's running loop, the other posts a
 * battery state.
 */
package com.caldazo.boat.manager

import android.content.Intent
import android.os.BatteryManager
import com.caldazo.atom.awaitMain
import com.caldazo.atom.idleMain
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import org.robolectric.RuntimeEnvironment

/** Ends the loop that AtomApp started, so that only the test's own onTick calls run. */
fun stopLoop(manager: BaseManager) {
    // job is private in BaseManager, so reflection reads it; a null job leaves nothing to cancel.
    val field = BaseManager::class.java.getDeclaredField("job").apply { isAccessible = true }
    val job = field.get(manager) as Job?
    awaitMain { job?.cancelAndJoin() }
}

fun sendBattery(level: Int, scale: Int, tenths: Int) {
    // Sticky, so receivers registered later still get this state; idleMain delivers it to the ones
    // already registered.
    RuntimeEnvironment.getApplication().sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
            .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths)
    )
    idleMain()
}
