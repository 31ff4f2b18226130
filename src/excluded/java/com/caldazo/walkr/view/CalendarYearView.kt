/*
 * Shows a twelve-year picker spanning six years before to five years after baseDate. setTime
 * copies the selected date, and render titles the range, labels each cell with its year, wires the
 * clicks and marks the selected year's cell. A click sets the copy's year and re-marks the cells.
 * updateCellColors resets every cell and flags the current year when it falls inside the range.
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
class CalendarYearView protected constructor() : RelativeLayout(null) {
    private lateinit var baseDate: Date
    private lateinit var selectedDate: Date
    private lateinit var yearLabels: ArrayList<ThemeTextView>
    private lateinit var monthCells: ArrayList<ThemeRectRelativeLayout>

    fun setListener(listener: CalendarView.OnDateSelectedListener) = Unit

    fun setTime(time: Date) {
        selectedDate = Date(time.time)
        render()
    }

    private fun render() {
        updateCellColors()
        // For a base year Y the range runs from Y-6 through Y+5, which is exactly twelve years for
        // cells 0 to 11.
        val start = DateUtil.addYears(baseDate, -6)
        val end = DateUtil.addYears(baseDate, 5)
        findViewById<ThemeTextView>(CalendarIds.yearTitle).setText(DateUtil.formatYear(start) + " - " + DateUtil.formatYear(end))
        val selectedYear = DateUtil.year(selectedDate)
        val startYear = DateUtil.year(start)
        for (i in 0 until 12) {
            val y = startYear + i
            yearLabels.get(i)!!.setText(y.toString())
            monthCells.get(i)!!
                    .setOnClickListener { view -> onYearClicked(startYear, i, view) }
            if (y == selectedYear) {
                yearLabels.get(i)!!.setColorMode(0)
                monthCells.get(i)!!.setColorMode(2)
            }
        }
    }

    private fun onYearClicked(startYear: kotlin.Int, index: kotlin.Int, view: View) {
        // Date.setYear expects the year minus 1900
        selectedDate.setYear(startYear + index - 1900)
        updateCellColors()
        yearLabels.get(index)!!.setColorMode(0)
        monthCells.get(index)!!.setColorMode(2)
    }

    private fun updateCellColors() {
        // Recomputes the same start year as render, so cell rowIndex maps to year startYear +
        // rowIndex. A current year outside the range matches no cell and nothing is flagged.
        val startYear = DateUtil.year(DateUtil.addYears(baseDate, -6))
        val currentYear = DateUtil.year(Date())
        for (yearText in yearLabels) {
            yearText.setColorMode(5)
        }
        for ((rowIndex, cell) in monthCells.withIndex()) {
            cell.setColorMode(1)
            if (rowIndex + startYear == currentYear) {
                cell.setColorMode(8)
            }
        }
    }
}
