/*
 * Checks the RAM boost screen with nothing to list and no size extra. The launcher filter of the
 * app's own main activity is removed so no app qualifies, and the test waits for the list and the
 * number to fill. The list must hold a row of view type 666006 and one of view type 1021 with the
 * empty text, and the size must have been found by the screen itself.
 */
package com.caldazo.boat.activity

import android.content.ComponentName
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.atom.MainActivity
import com.caldazo.atom.idleMain
import com.caldazo.floating.cpu.ram.monitor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Its own class: AppHelper keeps a filled app list for the rest of the JVM. */
@RunWith(RobolectricTestRunner::class)
class RamBoostEmptyTest {
    @Test
    fun withoutAppsOrSizeExtraShowsEmptyRowAndLooksUpTheSize() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).clearIntentFilterForActivity(ComponentName(app, MainActivity::class.java))
        val activity = Robolectric.buildActivity(RamBoostActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val percent = activity.findViewById<TextView>(R.id.percent)
        val end = System.nanoTime() + 20_000_000_000L
        // Waits up to 20 s until both the second row and a shown size exist, pumping the main
        // looper between checks.
        while (list.adapter!!.itemCount < 2 || percent.text.isEmpty()) {
            check(System.nanoTime() < end) { "timed out" }
            idleMain()
            Thread.sleep(2)
        }

        val exactly = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)
        list.measure(exactly, exactly)
        list.layout(0, 0, 2000, 2000)
        assertEquals(listOf(666006, 1021), (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)).itemViewType })
        assertEquals(app.getString(R.string.boost_app_empty), ((list.getChildAt(1) as ViewGroup).getChildAt(0) as TextView).text.toString())
        val shown = "${percent.text} ${activity.findViewById<TextView>(R.id.unit).text}"
        // The leading digit 1-9 rules out "0.0 B", so the looked-up size must be positive.
        assertTrue(shown, shown.matches(Regex("[1-9]\\d*\\.\\d [KMGT]?B")))
    }
}
