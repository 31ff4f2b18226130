/*
 * Drives the CPU temperature floating window end to end. The launcher switch shows the window at
 * the position saved in Config and hides it again. A drag moves the window at once, but saves its
 * position only after a second with no move. The content fades to half opacity five seconds after
 * the window shows or after the last touch. Windows are found among the views held by the shadowed
 * WindowManager, and each test hides its window afterwards.
 */
package com.caldazo.avengers.floating

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.atom.MainActivity
import com.caldazo.atom.idleMain
import com.caldazo.avengers.floating.window.FloatingCpuTemp
import com.caldazo.floating.cpu.ram.monitor.R
import com.caldazo.walkr.view.FloatingView
import core.Config
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

/** Job 7: the floating window that a launcher row's switch shows, drags and fades. */
@RunWith(RobolectricTestRunner::class)
class FloatingWindowTest {
    private val app = RuntimeEnvironment.getApplication()
    private val clazz = FloatingCpuTemp::class.java
    /**
     * This is the key under which Config holds this floating's saved position.
     */
    private val key = "key_floating_cpu_temp"

    @After
    fun hide() = FloatingWindowManager.hide(clazz)

    /**
     * Reads the views the shadowed WindowManager has added and keeps only FloatingView windows.
     */
    private fun windows() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        .views.filterIsInstance<FloatingView>()

    private fun View.position() = (layoutParams as WindowManager.LayoutParams).let { it.x to it.y }

    private fun saved() = Config.getPositionX(key) to Config.getPositionY(key)

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun View.touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, x, y, 0)
        dispatchTouchEvent(event)
        event.recycle()
    }

    @Test
    fun switchShowsTheWindowAtTheSavedPositionAndHidesIt() {
        // The position is saved before the activity starts, so the window must read it when shown.
        Config.savePosition(key, 120, 400)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        list.measure(exactly(1080), exactly(20000))
        list.layout(0, 0, 1080, 20000)
        val title = activity.getString(R.string.floating_cpu_temp_title)
        // The row is found by its title text and its switch is taken from that row.
        val switch = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.floating_title)?.text == title }
            .findViewById<Switch>(R.id.floating_switch)

        switch.performClick()
        assertTrue(FloatingWindowManager.isShowing(clazz))
        assertEquals(listOf(120 to 400), windows().map { it.position() })
        FloatingWindowManager.show(app, clazz) // already showing: no second window
        assertEquals(1, windows().size)

        switch.performClick()
        assertFalse(FloatingWindowManager.isShowing(clazz))
        assertEquals(emptyList<FloatingView>(), windows())
    }

    @Test
    fun dragMovesTheWindowAndSavesItsPositionOnceDraggingPausesForASecond() {
        FloatingWindowManager.show(app, clazz)
        idleMain() // the window attaches
        val window = windows().single()
        // The window's starting position, taken from whatever was saved before.
        val (x, y) = window.position()
        window.touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        // Moves of 30,50 and then a further 20,30 add up to 50,80 on the window.
        window.touch(MotionEvent.ACTION_MOVE, 130f, 150f)
        idleFor(600)
        window.touch(MotionEvent.ACTION_MOVE, 150f, 180f)
        window.touch(MotionEvent.ACTION_UP, 150f, 180f)
        // The window moved with each move event, before any save.
        assertEquals(x + 50 to y + 80, window.position())

        idleFor(600) // 1.2 s after the first move, but the second one restarted the wait
        // Nothing is saved yet, because 1 s has not passed since the second move.
        assertEquals(x to y, saved())
        idleFor(400)
        // The position is saved 1 s after the last move.
        assertEquals(x + 50 to y + 80, saved())

        FloatingWindowManager.hide(clazz)
        FloatingWindowManager.show(app, clazz)
        // When shown again, the window starts at the saved position.
        assertEquals(x + 50 to y + 80, windows().single().position())
    }

    @Test
    fun contentFadesToHalfFiveSecondsAfterShowingAndATouchRestartsTheCountdown() {
        FloatingWindowManager.show(app, clazz)
        val window = windows().single()
        val content = window.getContentView()!!
        // The content is still opaque just before the 5 s mark.
        idleFor(4900)
        assertEquals(1f, content.alpha)
        idleFor(800) // the fade is due at 5 s and runs for 600 ms
        assertEquals(0.5f, content.alpha)

        window.touch(MotionEvent.ACTION_DOWN, 10f, 10f)
        // A touch restores full opacity at once.
        assertEquals(1f, content.alpha)
        window.touch(MotionEvent.ACTION_UP, 10f, 10f)
        idleFor(3000)
        window.touch(MotionEvent.ACTION_DOWN, 10f, 10f)
        window.touch(MotionEvent.ACTION_UP, 10f, 10f) // replaces the fade due 2 s from now
        idleFor(2900)
        // Only 2.9 s have passed since the last touch, so no fade has started.
        assertEquals(1f, content.alpha)
        idleFor(3000)
        // 5.9 s after the last touch is past the 5 s wait and the 600 ms fade.
        assertEquals(0.5f, content.alpha)

        FloatingWindowManager.getFloatingView(clazz) // opaque again, a new fade pending
        FloatingWindowManager.hide(clazz) // drops that fade
        idleFor(6000)
        // Hiding cancelled the pending fade, so alpha stays at 1 even after 6 s.
        assertEquals(1f, content.alpha)
    }
}
