/*
 * Wraps a content view in an overlay window added through WindowManager with top-left gravity, so
 * params.x and params.y are offsets from the screen's top-left. The setters write params, which
 * show then passes to the window manager; dismiss removes the window. Touches go to the content
 * until a draggable window's gesture moves past the touch slop; then onInterceptTouchEvent takes
 * it and onTouchEvent moves the window by the finger's distance from the down point.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A window over other apps that holds one content view. When draggable, a drag moves the window
 * (along the move direction) and reports the new position to the move listener.
 */
class FloatingView(context: Context) : FrameLayout(context) {
    interface MoveListener {
        fun onTouchDown()

        fun onPositionChanged(x: Int, y: Int)

        fun onTouchUp()
    }

    companion object {
        const val MOVE_ANY = 0
        const val MOVE_HORIZONTAL = 1
        const val MOVE_VERTICAL = 2
    }

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission; FLAG_NOT_FOCUSABLE
     * leaves key input and focus with the app underneath.
     */
    private val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.TOP or Gravity.START }
    /**
     * How far in pixels a touch may wander before it counts as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var contentView: View? = null
    private var draggable = false
    private var moveDirection = MOVE_ANY
    private var moveListener: MoveListener? = null
    private var downX = 0f
    private var downY = 0f
    /**
     * Window position at ACTION_DOWN; each move adds the finger's offset to it instead of
     * accumulating steps.
     */
    private var downParamX = 0
    private var downParamY = 0

    /**
     * Replaces any earlier content, so the window holds one child.
     */
    fun setContentView(view: View) {
        removeAllViews()
        contentView = view
        addView(view)
    }

    fun getContentView() = contentView

    fun setDraggable(draggable: Boolean) {
        this.draggable = draggable
    }

    /**
     * A window that is not clickable lets touches through to what lies below.
     */
    fun setIsClickable(clickable: Boolean) {
        // Clickable clears FLAG_NOT_TOUCHABLE, not clickable sets it; other flags are kept.
        params.flags = if (clickable) {
            params.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE.inv()
        } else {
            params.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        }
    }

    fun setMoveDirection(direction: Int) {
        moveDirection = direction
    }

    fun setInitPosition(x: Int, y: Int) {
        params.x = x
        params.y = y
    }

    fun setMoveListener(listener: MoveListener) {
        moveListener = listener
    }

    fun show() = windowManager.addView(this, params)

    fun showAt(x: Int, y: Int) {
        setInitPosition(x, y)
        show()
    }

    fun dismiss() = windowManager.removeView(this)

    /**
     * Takes the touch from the content once it has moved past the touch slop.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // Records the start point and window position for every gesture, draggable or not, as
            // onTouchEvent measures from here.
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                downParamX = params.x
                downParamY = params.y
                moveListener?.onTouchDown()
            }
            // Returning true sends ACTION_CANCEL to the content and the rest of the gesture to
            // onTouchEvent; e.g. with slop 8, a 5 px move stays with the content, a 10 px one
            // starts the drag.
            MotionEvent.ACTION_MOVE ->
                return draggable && (abs(event.rawX - downX) > touchSlop || abs(event.rawY - downY) > touchSlop)
            // Ends a gesture the content kept; once intercepted, later events bypass this method
            // and onTouchEvent reports the end instead.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> moveListener?.onTouchUp()
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (draggable) {
                // MOVE_VERTICAL keeps x, MOVE_HORIZONTAL keeps y, MOVE_ANY moves both; e.g. down
                // at raw (100, 300) with the window at (20, 40), finger at (130, 290) puts it at
                // (50, 30).
                if (moveDirection != MOVE_VERTICAL) params.x = downParamX + (event.rawX - downX).toInt()
                if (moveDirection != MOVE_HORIZONTAL) params.y = downParamY + (event.rawY - downY).toInt()
                // Pushes the changed params to the window on screen.
                windowManager.updateViewLayout(this, params)
                moveListener?.onPositionChanged(params.x, params.y)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> moveListener?.onTouchUp()
        }
        // Claims every event so the window keeps the gesture even when the content ignored the
        // down.
        return true
    }
}
