/*
 * Shows a six-digit flip clock, or a countdown, by driving six FlipGroupView children (hour,
 * minute and second tens and units) found in the inflated layout. A main-thread Handler calls
 * updateTime once a second. Each call formats the time into six characters and hands one character
 * to each child's flipTo, which animates only when that digit changes. Setters store size, color
 * and mode values here and copy them into every child, but sizes, visibility and colors only
 * change on screen when applyLayout or resetFlips runs afterwards. Child lookups go through
 * findViewCached, so each id is searched in the view tree once.
 */
package com.caldazo.zone.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.caldazo.walkr.theme.ThemeCardLayout
import com.caldazo.walkr.util.TimeUtil

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import res.LayoutIds
import res.StyleableIds
import res.ViewIds

import clock.ClockTheme

class FlipClockView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Maps view ids to children already found by findViewCached; only successful lookups are
     * stored.
     */
    var viewCache = mutableMapOf<Int, View>()

    /**
     * Both patterns give exactly six digits with no separators, e.g. 14:05:09 becomes 140509 in
     * 24-hour mode and 020509 in 12-hour mode, matching the six character positions updateTime
     * reads.
     */
    private val format12h: DateFormat = SimpleDateFormat("hhmmss", Locale.getDefault())
    private val format24h: DateFormat = SimpleDateFormat("HHmmss", Locale.getDefault())
    /**
     * Posts to the main looper so the recurring tick may touch views; updateTime and
     * onDetachedFromWindow both use this one handler.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var textSize = "text_size_default"
    private var showSecond = true
    private var show24h = true
    private var fontColor = 0xFFFFFF
    private var maskColor = 0xFFFFFF
    // Length of a running countdown in minutes; 0 shows the current time instead.
    private var countdownMinutes = 0
    /**
     * Wall-clock milliseconds the countdown is measured from, compared against
     * System.currentTimeMillis().
     */
    private var countdownStart: Long = 0

    /**
     * Width handed to the ClockTheme size calculations; it is -1 when the layout attribute is
     * absent.
     */
    private var clockWidth = -1

    /**
     * Order matters: the attribute is read first, and the layout must be inflated before any
     * findViewCached call. Width and text size are then pushed into the digits before applyLayout
     * sizes them. updateTime here starts the one-second tick before the view is attached.
     */
    init {
        context!!.obtainStyledAttributes(attrs, StyleableIds.flipClockAttrs).let {
            clockWidth = it.getDimensionPixelSize(StyleableIds.flipClockAttrsWidth, -1)
            it.recycle()
        }
        View.inflate(context, LayoutIds.flipClock, this)
        setTextSize(textSize)
        setClockWidth(clockWidth)
        updateTime()
        applyLayout()
    }

    fun getClockWidth(): Int {
        return clockWidth
    }

    /**
     * Only stores the width here and in each digit; nothing on screen changes until applyLayout
     * recomputes sizes.
     */
    fun setClockWidth(width: Int) {
        clockWidth = width
        (findViewCached(ViewIds.hourTens) as FlipGroupView).clockWidth = width
        (findViewCached(ViewIds.hourUnits) as FlipGroupView).clockWidth = width
        (findViewCached(ViewIds.minuteTens) as FlipGroupView).clockWidth = width
        (findViewCached(ViewIds.minuteUnits) as FlipGroupView).clockWidth = width
        (findViewCached(ViewIds.secondTens) as FlipGroupView).clockWidth = width
        (findViewCached(ViewIds.secondUnits) as FlipGroupView).clockWidth = width
    }

    // Shows the remaining countdown or the current time and reschedules itself every second.
    private fun updateTime() {
        // With a 5-minute countdown started 10 s ago, 5 × 60 × 1000 − 10 000 = 290 000 ms remain.
        // Once more than the full length has passed, the negative result is clamped to 0. The
        // string TimeUtil.formatDuration returns is read at positions 0 to 5, so it needs at least
        // six characters.
        val time = if (countdownMinutes != 0) {
            val timeRemaining = countdownMinutes * 60 * 1000L - (System.currentTimeMillis() - countdownStart)
            TimeUtil.formatDuration(timeRemaining.coerceAtLeast(0))
        } else {
            (if (show24h) format24h else format12h).format(Date())
        }
        (findViewCached(ViewIds.hourTens) as FlipGroupView).flipTo(time[0].toString())
        (findViewCached(ViewIds.hourUnits) as FlipGroupView).flipTo(time[1].toString())
        (findViewCached(ViewIds.minuteTens) as FlipGroupView).flipTo(time[2].toString())
        (findViewCached(ViewIds.minuteUnits) as FlipGroupView).flipTo(time[3].toString())
        (findViewCached(ViewIds.secondTens) as FlipGroupView).flipTo(time[4].toString())
        (findViewCached(ViewIds.secondUnits) as FlipGroupView).flipTo(time[5].toString())

        // Dropping every pending callback first keeps a single tick queued, even though updateTime
        // is also called from init, onAttachedToWindow and setCountdown.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ updateTime() }, 1000)
    }

    // The tick chain stops while the view is detached and starts again when it is attached.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the tick chain and shows the current value at once.
        updateTime()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the queued tick so no updates run while detached.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Searches the view tree only for ids not yet cached; a miss returns null and is searched
     * again on the next call.
     */
    fun findViewCached(id: Int): View? {
        if (!viewCache.containsKey(id)) {
            findViewById<View?>(id)?.let { viewCache[id] = it }
        }
        return viewCache[id]
    }

    fun isShow24h(): Boolean {
        return show24h
    }

    fun isShowSecond(): Boolean {
        return showSecond
    }

    /**
     * times is in minutes, and 0 switches back to the clock. updateTime runs immediately, so the
     * digits change without waiting for the next tick.
     */
    fun setCountdown(times: Int, start: Long) {
        countdownMinutes = times
        countdownStart = start
        updateTime()
    }

    /**
     * Re-applies each digit's stored font and mask colors; this must run after setFontColor or
     * setMaskColor for the new colors to show.
     */
    fun resetFlips() {
        (findViewCached(ViewIds.hourTens) as FlipGroupView).applyColors()
        (findViewCached(ViewIds.hourUnits) as FlipGroupView).applyColors()
        (findViewCached(ViewIds.minuteTens) as FlipGroupView).applyColors()
        (findViewCached(ViewIds.minuteUnits) as FlipGroupView).applyColors()
        (findViewCached(ViewIds.secondTens) as FlipGroupView).applyColors()
        (findViewCached(ViewIds.secondUnits) as FlipGroupView).applyColors()
    }

    /**
     * Applies margins, second-digit visibility and all sizes from the stored settings; it must run
     * after setClockWidth, setTextSize or setShowSecond for their changes to appear.
     */
    fun applyLayout() {
        // Negative margins let the card shadows of neighbouring digits overlap.
        val shadowSize =
            -((findViewCached(ViewIds.hourTens) as FlipGroupView).findViewCached(ViewIds.flipCard) as ThemeCardLayout).shadowRadius
        (findViewCached(ViewIds.hourGroup)?.layoutParams as MarginLayoutParams).let {
            // shadowSize is read before applySizes runs further down, so it reflects the sizes
            // applied last time; e.g. a radius of 15 gives −15 px margins on both sides of each
            // group.
            it.leftMargin = shadowSize
            it.rightMargin = shadowSize
            // Reassigning layoutParams makes the view request a new layout with the changed
            // margins.
            findViewCached(ViewIds.hourGroup)?.layoutParams = it
        }
        (findViewCached(ViewIds.minuteGroup)?.layoutParams as MarginLayoutParams).let {
            it.leftMargin = shadowSize
            it.rightMargin = shadowSize
            findViewCached(ViewIds.minuteGroup)?.layoutParams = it
        }

        (findViewCached(ViewIds.secondGroup)?.layoutParams as MarginLayoutParams).let {
            it.leftMargin = shadowSize
            it.rightMargin = shadowSize
            findViewCached(ViewIds.secondGroup)?.layoutParams = it
        }

        (findViewCached(ViewIds.hourUnits)?.layoutParams as MarginLayoutParams).let {
            // Units digits get only a left margin, which pulls each one over its tens digit's
            // shadow while the group margins handle the outer edges.
            it.leftMargin = shadowSize
            findViewCached(ViewIds.hourUnits)?.layoutParams = it
        }

        (findViewCached(ViewIds.minuteUnits)?.layoutParams as MarginLayoutParams).let {
            it.leftMargin = shadowSize
            findViewCached(ViewIds.minuteUnits)?.layoutParams = it
        }

        (findViewCached(ViewIds.secondUnits)?.layoutParams as MarginLayoutParams).let {
            it.leftMargin = shadowSize
            findViewCached(ViewIds.secondUnits)?.layoutParams = it
        }

        // GONE rather than INVISIBLE frees the space of both second digits and their divider, so
        // the clock narrows.
        if (showSecond) {
            (findViewCached(ViewIds.secondTens) as FlipGroupView).visibility = View.VISIBLE
            (findViewCached(ViewIds.secondUnits) as FlipGroupView).visibility = View.VISIBLE
            findViewCached(ViewIds.secondDivider)!!.visibility = View.VISIBLE
        } else {
            (findViewCached(ViewIds.secondTens) as FlipGroupView).visibility = View.GONE
            (findViewCached(ViewIds.secondUnits) as FlipGroupView).visibility = View.GONE
            findViewCached(ViewIds.secondDivider)!!.visibility = View.GONE
        }
        (findViewCached(ViewIds.hourTens) as FlipGroupView).applySizes()
        (findViewCached(ViewIds.hourUnits) as FlipGroupView).applySizes()
        (findViewCached(ViewIds.minuteTens) as FlipGroupView).applySizes()
        (findViewCached(ViewIds.minuteUnits) as FlipGroupView).applySizes()
        (findViewCached(ViewIds.secondTens) as FlipGroupView).applySizes()
        (findViewCached(ViewIds.secondUnits) as FlipGroupView).applySizes()

        // Both dividers are square and are sized by ClockTheme from the same width, text size and
        // seconds setting as the digits.
        val topIconWidth = ClockTheme.calcDividerSize(clockWidth, textSize, showSecond).toInt()
        findViewCached(ViewIds.minuteDivider)!!.layoutParams.let {
            it.height = topIconWidth
            it.width = topIconWidth
            findViewCached(ViewIds.minuteDivider)!!.layoutParams = it
        }
        findViewCached(ViewIds.secondDivider)!!.layoutParams.let {
            it.height = topIconWidth
            it.width = topIconWidth
            findViewCached(ViewIds.secondDivider)!!.layoutParams = it
        }
    }

    /**
     * Stored and copied to each digit only; the colors appear after resetFlips.
     */
    fun setFontColor(color: Int) {
        fontColor = color
        (findViewCached(ViewIds.hourTens) as FlipGroupView).fontColor = color
        (findViewCached(ViewIds.hourUnits) as FlipGroupView).fontColor = color
        (findViewCached(ViewIds.minuteTens) as FlipGroupView).fontColor = color
        (findViewCached(ViewIds.minuteUnits) as FlipGroupView).fontColor = color
        (findViewCached(ViewIds.secondTens) as FlipGroupView).fontColor = color
        (findViewCached(ViewIds.secondUnits) as FlipGroupView).fontColor = color
    }

    fun setMaskColor(color: Int) {
        maskColor = color
        (findViewCached(ViewIds.hourTens) as FlipGroupView).maskColor = color
        (findViewCached(ViewIds.hourUnits) as FlipGroupView).maskColor = color
        (findViewCached(ViewIds.minuteTens) as FlipGroupView).maskColor = color
        (findViewCached(ViewIds.minuteUnits) as FlipGroupView).maskColor = color
        (findViewCached(ViewIds.secondTens) as FlipGroupView).maskColor = color
        (findViewCached(ViewIds.secondUnits) as FlipGroupView).maskColor = color
    }

    /**
     * Only stored; updateTime reads it on each tick, so the format changes within a second. It has
     * no effect while a countdown runs.
     */
    fun setShow24h(flag: Boolean) {
        show24h = flag
    }

    /**
     * Also feeds each digit's own size calculations through its showSecond field; applyLayout must
     * run before visibility and sizes change.
     */
    fun setShowSecond(flag: Boolean) {
        showSecond = flag
        (findViewCached(ViewIds.hourTens) as FlipGroupView).showSecond = flag
        (findViewCached(ViewIds.hourUnits) as FlipGroupView).showSecond = flag
        (findViewCached(ViewIds.minuteTens) as FlipGroupView).showSecond = flag
        (findViewCached(ViewIds.minuteUnits) as FlipGroupView).showSecond = flag
        (findViewCached(ViewIds.secondTens) as FlipGroupView).showSecond = flag
        (findViewCached(ViewIds.secondUnits) as FlipGroupView).showSecond = flag
    }

    /**
     * Size key handed to the ClockTheme calculations in each digit; it takes effect at the next
     * applyLayout.
     */
    fun setTextSize(size: String) {
        textSize = size
        (findViewCached(ViewIds.hourTens) as FlipGroupView).textSize = size
        (findViewCached(ViewIds.hourUnits) as FlipGroupView).textSize = size
        (findViewCached(ViewIds.minuteTens) as FlipGroupView).textSize = size
        (findViewCached(ViewIds.minuteUnits) as FlipGroupView).textSize = size
        (findViewCached(ViewIds.secondTens) as FlipGroupView).textSize = size
        (findViewCached(ViewIds.secondUnits) as FlipGroupView).textSize = size
    }
}
