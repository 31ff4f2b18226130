/*
 * Drives the RAM boost screen end to end under Robolectric with fake installed packages, running
 * services and a byte size extra. It checks the shown size, the app rows and the ad request, then
 * clicks clean and moves the paused frame clock. That lets the countdown be seen midway and at its
 * end, where a completion event, a single result row and an ad show are expected. A second test
 * checks the size formatter's unit steps.
 */
package com.caldazo.boat.activity

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.atom.idleMain
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.floating.cpu.ram.monitor.R
import core.AdManager
import format.TempFormatter
import model.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RamBoostActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Filled by onEvent only while this object is registered with the default EventBus; it must
     * stay empty midway and end with exactly one completion event.
     */
    private val events = mutableListOf<EventMessage>()

    @Subscribe
    fun onEvent(event: EventMessage) {
        events.add(event)
    }

    @Test
    fun showsSizeAndAppsThenCleansThirdPartyAppsAndCountsDownToDone() {
        // One third-party app with a launcher entry and one system app without one; only the
        // first, next to this app's own label, may show up as a row.
        install("com.example.alpha", "Alpha", system = false, launchable = true)
        install("com.android.sys", "Sys", system = true, launchable = false)
        // Killed packages are recorded one at a time, so the last one must be the third-party app.
        val am = shadowOf(app.getSystemService(ActivityManager::class.java))
        am.setServices(listOf("com.example.alpha:remote", app.packageName, "com.android.sys").map {
            ActivityManager.RunningServiceInfo().apply { process = it }
        })
        EventBus.getDefault().register(this)
        // Frames only come when the test moves the clock, so the countdown can be watched midway.
        ShadowChoreographer.setPaused(true)
        // 1536 MiB is 1,610,612,736 bytes; dividing by 1024 three times gives 1.5, so the screen
        // must read "1.5 GB".
        val size = 1536L * 1024 * 1024
        val intent = Intent(app, RamBoostActivity::class.java).putExtra("ram_boost_size", size)
        val activity = Robolectric.buildActivity(RamBoostActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The app rows arrive after setup, so the main looper is pumped until a row with an app
        // name is laid out.
        idleUntil { rows(list).any { it.findViewById<View>(R.id.app_name) != null } }

        assertEquals("1.5 GB", shownSize(activity))
        assertEquals(listOf("Alpha", app.getString(R.string.app_name)),
            rows(list).mapNotNull { it.findViewById<TextView>(R.id.app_name)?.text?.toString() }.sorted())
        assertEquals(listOf("ca-app-pub-0000000000000000/0000000001"), AdManager.requestedUnits)

        val clean = activity.findViewById<View>(R.id.button_clean)
        clean.performClick()
        assertFalse(clean.isEnabled)
        // The flag lives on a shared object; waiting for it gives the clean work time to run
        // before the killed package is checked.
        idleUntil { MemInfoManager.enabled }
        // The expected value has no ":remote" suffix, so the kill is asked for the package, not
        // the process name.
        assertEquals("com.example.alpha", am.backgroundPackage)

        // 2500 ms is 156 frames: the count has dropped below 1 GB, so the unit reads MB, but it
        // has not finished, so no event is posted yet.
        advance(2500)
        assertTrue(shownSize(activity), shownSize(activity).endsWith(" MB"))
        assertTrue(events.isEmpty())

        // 187 more frames end the countdown: the number reads Done, the unit hides, the event
        // carries the starting size and one ad is shown here.
        advance(3000)
        assertEquals("Done", activity.findViewById<TextView>(R.id.percent).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.unit).visibility)
        // Apart from rows of view type 666006, exactly one row remains, and it must be of view
        // type 1022 with its result container visible.
        val result = rows(list).single { list.getChildViewHolder(it).itemViewType != 666006 }
        assertEquals(1022, list.getChildViewHolder(result).itemViewType)
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.result_container).visibility)
        assertEquals(listOf(EventMessage("boost_complete", size)), events)
        assertEquals(listOf(activity), AdManager.shownOn)
        EventBus.getDefault().unregister(this)

        assertTrue(clean.isEnabled)
        clean.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sizeStepsThroughUnitsBy1024WithOneDecimal() {
        // Each step divides by 1024 and keeps one decimal: 1023 stays in bytes, 1536 becomes 1.5
        // KB, and TB is the top unit, so 2048 TB stays in TB.
        val cases = mapOf(0L to "0.0 B", 1023L to "1023.0 B", 1024L to "1.0 KB", 1536L to "1.5 KB",
            1024L * 1024 to "1.0 MB", 5L * 1024 * 1024 * 1024 to "5.0 GB", 3L shl 40 to "3.0 TB", 2048L shl 40 to "2048.0 TB")
        cases.forEach { (size, text) ->
            assertEquals(text, "${TempFormatter.formatSizeValue(size)} ${TempFormatter.formatSizeUnit(size)}")
        }
    }

    private fun install(pkg: String, label: String, system: Boolean, launchable: Boolean) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            versionName = "1.0"
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                nonLocalizedLabel = label
                flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            }
        })
        if (launchable) {
            val component = ComponentName(pkg, "$pkg.Main")
            pm.addActivityIfNotPresent(component)
            pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
            })
        }
    }

    private fun shownSize(activity: RamBoostActivity) =
        "${activity.findViewById<TextView>(R.id.percent).text} ${activity.findViewById<TextView>(R.id.unit).text}"

    /**
     * A 20000 px tall layout binds every row as a child at once; children are sorted by adapter
     * position because child order need not follow it.
     */
    private fun rows(list: RecyclerView): List<View> {
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        list.measure(exactly(1080), exactly(20000))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { list.getChildAdapterPosition(it) }
    }

    /** One frame per 16 ms step, as the paused choreographer gives one frame per clock move. */
    private fun advance(ms: Long) = repeat((ms / 16).toInt()) {
        // ms / 16 drops any remainder, so 2500 gives 156 steps covering 2496 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    private fun idleUntil(done: () -> Boolean) {
        // The 20 s limit is wall-clock; the 2 ms sleep lets background threads post their results
        // before the next pump.
        val end = System.nanoTime() + 20_000_000_000L
        while (!done()) {
            check(System.nanoTime() < end) { "timed out" }
            idleMain()
            Thread.sleep(2)
        }
    }
}
