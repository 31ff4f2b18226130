/*
 * Starts androidx.startup and the launcher activity, lays the list out on a 1080 by 20000 px area
 * so every row is attached, then prints each floating row's title and description and expects nine
 * of them.
 */
package com.caldazo.atom

import android.view.View
import android.widget.TextView
import androidx.startup.InitializationProvider
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.floating.cpu.ram.monitor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as Android would (AtomApp, then the launcher) and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    @Test
    fun launcherShowsTheNineFloatings() {
        Robolectric.buildContentProvider(InitializationProvider::class.java).create()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // A height of 20000 px makes the RecyclerView lay out all rows at once rather than only
        // those in view.
        list.measure(exactly(1080), exactly(20000))
        list.layout(0, 0, 1080, 20000)
        // Child order need not match adapter order, so rows are sorted by adapter position before
        // printing.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { list.getChildAdapterPosition(it) }
        // Only floating rows have a floating_title, so this leaves out dividers and ad rows.
        val titles = rows.filter { it.findViewById<TextView>(R.id.floating_title) != null }
            .map { "${it.findViewById<TextView>(R.id.floating_title).text}: ${it.findViewById<TextView>(R.id.floating_desc).text}" }
        titles.forEach { println(it) }
        assertEquals(9, titles.size)
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
}
