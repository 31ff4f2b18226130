/*
 * Shows a twelve-cell month picker for the year of a given date. setTime copies the date and calls
 * render. render resets every cell's colour modes, titles the view with the year, wires each cell
 * to onMonthClicked and marks the cell at the month index taken relative to monthBegin. A click
 * moves the private copy to that month and re-marks cells without a full render. updateCellColors
 * is the shared reset step, and it also flags today's month while the shown year is the current
 * one.
 */
package com.caldazo.walkr.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout

import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.DateUtil

import java.util.ArrayList
import java.util.Date

import walkrres.CalendarIds

@SuppressLint("SetTextI18n")
class CalendarMonthView protected constructor() : RelativeLayout(null) {
    private lateinit var time: Date
    private lateinit var monthTexts: ArrayList<ThemeTextView>
    private lateinit var monthCells: ArrayList<ThemeRectRelativeLayout>
    /**
     * Offset passed to DateUtil both for month indexing and for makeDate. Setting it is a plain
     * assignment, so it takes effect only at the next setTime or click.
     */
    var monthBegin: kotlin.Int = 0

    fun setListener(listener: CalendarView.OnDateSelectedListener) = Unit

    fun setTime(time: Date) {
        this.time = Date(time.time)
        render()
    }

    private fun render() {
        updateCellColors()
        findViewById<ThemeTextView>(CalendarIds.yearTitle).setText(DateUtil.formatYear(time))
        val monthIndex = DateUtil.monthIndex(time, monthBegin)
        for (i in 0 until 12) {
            // Each listener captures its own i, so a click always reports that cell's index to
            // onMonthClicked.
            monthCells.get(i).setOnClickListener { view -> onMonthClicked(i, view) }
            if (i == monthIndex) {
                monthTexts.get(i)!!.setColorMode(0)
                monthCells.get(i)!!.setColorMode(2)
            }
        }
    }

    private fun onMonthClicked(monthIndex: kotlin.Int, view: View) {
        // Mutates the private copy made in setTime, never the caller's Date. Day 1 first, so the
        // 31st does not overflow into the month after a shorter one.
        time.date = 1
        time.setMonth(monthIndex)
        time = DateUtil.makeDate(DateUtil.year(time), DateUtil.month(time), monthBegin)
        updateCellColors()
        monthTexts.get(monthIndex)!!.setColorMode(0)
        monthCells.get(monthIndex)!!.setColorMode(2)
    }

    private fun updateCellColors() {
        val thisYear = DateUtil.isSameYear(Date(), time)
        val idx = DateUtil.monthIndex(Date(), monthBegin)
        for (view in monthTexts) {
            view.setColorMode(5)
        }
        for (cell in monthCells) {
            cell.setColorMode(1)
        }
        // highlight the current month only while the current year is shown
        if (thisYear) {
            monthCells.get(idx)!!.setColorMode(8)
        }
    }
}
