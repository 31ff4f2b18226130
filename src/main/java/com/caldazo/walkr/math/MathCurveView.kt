/*
 * Keeps the last maxCount values in a queue and redraws whenever a point or the maximum changes.
 * onDraw spaces points evenly across the width and maps each value to height times one minus value
 * over maxPoint, clamped to the view.
 */
package com.caldazo.walkr.math

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import java.math.BigDecimal

/**
 * Draws the most recent points as a curve, scaled so that the maximum point reaches the top.
 */
class MathCurveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val maxCount = 20
    private val points = ArrayDeque<BigDecimal>()
    private var maxPoint = BigDecimal.ONE
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = Color.WHITE
    }

    fun setMaxPoint(max: BigDecimal) {
        maxPoint = max
        invalidate()
    }

    fun addCurveData(value: BigDecimal) {
        points.addLast(value)
        // Drops the oldest point once there are more than 20.
        if (points.size > maxCount) points.removeFirst()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // One point makes no line, and a zero or negative maximum can't scale the curve.
        if (points.size < 2 || maxPoint.signum() <= 0) return
        val path = Path()
        // Step depends on maxCount, not the point count, so fewer than 20 points cover only the
        // left part.
        val step = width / (maxCount - 1f)
        points.forEachIndexed { index, value ->
            val x = index * step
            // E.g. height 100, value 30, max 60 gives y 50; values above max pin to the top,
            // negatives to the bottom.
            val y = height * (1 - (value.toFloat() / maxPoint.toFloat()).coerceIn(0f, 1f))
            if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        canvas.drawPath(path, paint)
    }
}
