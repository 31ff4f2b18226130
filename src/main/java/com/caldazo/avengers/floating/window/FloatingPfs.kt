/*
 * Counts display frames through Choreographer callbacks and shows the frame rate on the card about
 * once a second; bind starts the callback chain and unbind removes the pending callback, ending
 * it.
 */
package com.caldazo.avengers.floating.window

import android.view.Choreographer
import com.caldazo.boat.presenter.BasePresenter
import com.caldazo.floating.cpu.ram.monitor.R
import model.ViewHolder

/**
 * Frames per second, counted from the display's frames and shown once a second.
 */
class FloatingPfs : BaseFloating("key_floating_pfs", R.layout.floating_pfs) {
    override fun createPresenter(): BasePresenter = object : BasePresenter(), Choreographer.FrameCallback {
        private var frames = 0
        private var since = 0L

        override fun doFrame(frameTimeNanos: Long) {
            // The first frame only sets the start time; later frames are counted.
            if (since == 0L) since = frameTimeNanos else frames++
            val elapsed = frameTimeNanos - since
            if (elapsed >= 1_000_000_000L) {
                // E.g. 59 frames over 1,020,000,000 ns gives 59e9 / 1.02e9, truncated to 57.
                setValue((frames * 1_000_000_000L / elapsed).toString())
                frames = 0
                since = frameTimeNanos
            }
            // A frame callback runs once, so it posts itself again for the next frame.
            Choreographer.getInstance().postFrameCallback(this)
        }

        override fun bind(holder: ViewHolder) {
            super.bind(holder)
            Choreographer.getInstance().postFrameCallback(this)
        }

        override fun unbind() = Choreographer.getInstance().removeFrameCallback(this)
    }
}
