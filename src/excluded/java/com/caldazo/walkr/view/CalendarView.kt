/*
 * Renders a month grid for one date and lets the user pick a day in it. setTime copies the date,
 * and render fills the title, the weekday labels and the day cells. Cells before and after the
 * month are left blank. The numbered cells are wired to a click handler. Today's cell is flagged
 * when the shown month is the current one, and the cell for the copied date's day is marked. A
 * click changes only the copy's day of month and re-colours cells through updateCellColors,
 * without a full render.
 */
package com.caldazo.walkr.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.DateUtil

import java.util.ArrayList
import java.util.Date

import walkrres.CalendarIds

@SuppressLint("SetTextI18n")
class CalendarView protected constructor() : RelativeLayout(null) {
    private lateinit var displayDate: Date
    private lateinit var weekLabels: ArrayList<ThemeTextView>
    private lateinit var dayLabels: ArrayList<ThemeTextView>
    private lateinit var dayCells: ArrayList<ThemeRectRelativeLayout>

    interface OnDateSelectedListener

    fun setListener(listener: OnDateSelectedListener) = Unit

    fun setTime(time: Date) {
        displayDate = Date(time.time)
        render()
    }

    private fun render() {
        findViewById<ThemeTextView>(CalendarIds.monthTitle).setText(DateUtil.formatMonthTitle(displayDate))
        for (wl in weekLabels) {
            wl.setColorMode(6)
        }
        updateCellColors()
        val summary = findViewById<ThemeTextView>(CalendarIds.dateTitle)
        summary.setText(DateUtil.formatFullDate(displayDate))
        val currentTime = Date()
        val displayingCurrentMonth = DateUtil.isSameMonth(currentTime, displayDate)
        // Today's day of month, used only to place today's cell when displayingCurrentMonth is
        // true.
        val startDay = DateUtil.dayOfMonth(currentTime)
        val year = DateUtil.year(displayDate)
        val month = DateUtil.month(displayDate)
        val endDay = DateUtil.dayOfMonth(displayDate)
        val monthStart = DateUtil.shiftMonth(displayDate, 0)
        val daysInMonth = DateUtil.daysInMonth(year, month)
        // Count of leading blank cells, which is also the index of the cell for day 1.
        val startWeekday = DateUtil.weekdayIndex(monthStart)
        if (displayingCurrentMonth) {
            weekLabels.get(DateUtil.weekdayIndex(currentTime))!!.setColorMode(2)
            // Today's cell sits at startDay + startWeekday - 1, so with 3 leading blanks the 10th
            // is cell 12.
            dayCells.get(startDay + startWeekday - 1)!!.setColorMode(8)
        }
        // empty cells before the first day of the month
        for (i in 0 until startWeekday) {
            dayLabels.get(i)!!.setText("")
            dayCells.get(i)!!.setOnClickListener(null)
        }
        for (i in startWeekday until startWeekday + daysInMonth) {
            // Maps the cell index to a day number: with startWeekday 3, cell 3 is day 1 and cell
            // 33 is day 31.
            val day = i - startWeekday + 1
            dayLabels.get(i)!!.setText(day.toString())
            dayCells.get(i)!!
                    .setOnClickListener { view ->
                        displayDate!!.date = day
                        updateCellColors()
                        if (displayingCurrentMonth) {
                            dayCells.get(startDay + startWeekday - 1)!!.setColorMode(8)
                        }
                        dayLabels.get(i)!!.setColorMode(0)
                        dayCells.get(i)!!.setColorMode(2)
                    }
            if (day == endDay) {
                dayLabels.get(i)!!.setColorMode(0)
                dayCells.get(i)!!.setColorMode(2)
            }
        }
        // empty cells after the last day of the month
        for (i in startWeekday + daysInMonth until dayLabels.size) {
            dayLabels.get(i)!!.setText("")
            dayCells.get(i)!!.setOnClickListener(null)
        }
        // the sixth week row is only needed when the month spills past five rows
        if (startWeekday + daysInMonth > 35) {
            findViewById<LinearLayout>(CalendarIds.sixthWeekRow).setVisibility(View.VISIBLE)
        } else {
            findViewById<LinearLayout>(CalendarIds.sixthWeekRow).setVisibility(View.GONE)
        }
    }

    private fun updateCellColors() {
        for (dl in dayLabels) {
            dl.setColorMode(5)
        }
        for (dp in dayCells) {
            dp.setColorMode(1)
        }
    }
}
