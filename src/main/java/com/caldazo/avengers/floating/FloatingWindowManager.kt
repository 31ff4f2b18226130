/*
 * Keeps a registry of floating window objects by class, and shows or hides one FloatingView per
 * class. A floating object must be passed to register before show, hide, isShowing or the getters
 * act for its class; otherwise they do nothing, return false or return null. A shown view starts
 * fully opaque, and a main-thread runnable dims it to half alpha after five seconds; touch-up or
 * fetching the view restarts that timer. Drag positions are saved to Config after a one-second
 * pause, and show reads them back as the starting position.
 */
package com.caldazo.avengers.floating

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

import com.caldazo.avengers.floating.window.BaseFloating
import com.caldazo.walkr.view.FloatingView

import core.Config

object FloatingWindowManager {
    // 悬浮窗缓存字典
    private val floatingByClass = HashMap<Class<*>, BaseFloating>()
    /**
     * An entry here means the class's window is on screen: show adds it and hide removes it.
     */
    private val viewsByClass = HashMap<Class<*>, FloatingView>()
    /**
     * Holds at most one pending fade per view, and each new fade removes the previous callback
     * first.
     */
    private val hideRunnables = HashMap<FloatingView, Runnable>()
    private val mainHandler = Handler(Looper.getMainLooper())

    // Shows the content fully opaque, then dims it after 5 seconds
    private fun postFadeRunnable(view: FloatingView) {
        val contentView = view.getContentView()
        contentView?.alpha = 1f
        // 取消上一个设置的延时任务
        hideRunnables.get(view)?.let {
            mainHandler.removeCallbacks(it)
        }
        hideRunnables[view] = Runnable {
            fadeOut(contentView)
        }
        mainHandler.postDelayed(hideRunnables[view]!!, 5000)
    }

    private fun fadeOut(view: View?) {
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.5f)
        animator.duration = 600
        animator.start()
    }

    fun show(context: Context, clazz: Class<*>, x: Int = 0, y: Int = 0) {
        floatingByClass[clazz]?.let { floating ->
            if (viewsByClass[floating.javaClass] != null) {
                return
            }
            val view = FloatingView(context).also {
                viewsByClass[floating.javaClass] = it
            }
            val contentView = floating.createView(context)
            view.setContentView(contentView)
            view.setDraggable(true)
            view.setIsClickable(true)
            Config.getMoveDirection(floating.getKey()).let { position ->
                view.setMoveDirection(position)
            }
            view.setInitPosition(
                Config.getPositionX(floating.getKey()),
                Config.getPositionY(floating.getKey())
            )
            view.setMoveListener(FloatingMoveListener(view, floating))
            // Both coordinates must be nonzero to be used. For example, x=0 and y=200 falls back
            // to show() at the saved initial position.
            if (x != 0 && y != 0) {
                view.showAt(x, y)
            } else {
                view.show()
            }
            postFadeRunnable(view)
        }
    }

    fun register(floating: BaseFloating) {
        floatingByClass[floating.javaClass] = floating
    }

    fun hide(clazz: Class<*>) {
        floatingByClass[clazz]?.let { floating ->
            viewsByClass.remove(floating.javaClass)?.let { view ->
                hideRunnables.remove(view)?.let { mainHandler.removeCallbacks(it) }
                // onDismiss runs after the fade is cancelled and before the view is dismissed.
                floating.onDismiss()
                view.dismiss()
            }
        }
    }

    fun isShowing(clazz: Class<*>): Boolean {
        return floatingByClass[clazz]?.let {
            viewsByClass[it.javaClass]
        } != null
    }

    fun getContentView(clazz: Class<*>): View? {
        return getFloatingView(clazz)?.getContentView()
    }

    fun getFloatingView(clazz: Class<*>): FloatingView? {
        return floatingByClass[clazz]?.let {
            // Fetching the view also restarts the fade, so any caller reading it makes the content
            // opaque again for five seconds.
            viewsByClass[it.javaClass]?.also {view ->
                postFadeRunnable(view)
            }
        }
    }

    /**
     * Touch-down makes the window opaque and stops its fade. Touch-up re-arms the fade, and moves are saved with a
     * debounce.
     */
    private class FloatingMoveListener(val view: FloatingView, val floating: BaseFloating) : FloatingView.MoveListener {
        override fun onTouchUp() {
            postFadeRunnable(view)
        }

        override fun onPositionChanged(x: Int, y: Int) {
            val handler = view.handler
            // Drops pending callbacks so that only the last move in a burst is saved. Moves at 0,
            // 0.4 and 0.9 s produce one save at 1.9 s, using the last coordinates.
            handler.removeCallbacksAndMessages(null)
            // Saves the position once dragging has paused for a second
            val savePosition = Runnable {
                Config.savePosition(floating.getKey(), x, y)
            }
            handler.postDelayed(savePosition, 1000)
        }

        /**
         * Restores full opacity and cancels the pending fade while touched. The fade is scheduled
         * again from onTouchUp.
         */
        override fun onTouchDown() {
            hideRunnables.remove(view)?.let { mainHandler.removeCallbacks(it) }
            val contentView = view.getContentView()
            contentView?.alpha = 1f
        }
    }
}
