/*
 * Sets a view's layout width and height, and creates plain ViewGroup.LayoutParams only when the
 * view has none. The temperature, usage and monitor layouts all apply this same rule.
 */
package layout

import android.view.View
import android.view.ViewGroup

/**
 * Gives a card's view its size.
 */
object PresenterLayout {
    fun setSize(view: View, width: Int, height: Int) {
        view.layoutParams = (view.layoutParams ?: ViewGroup.LayoutParams(width, height)).apply {
            this.width = width
            this.height = height
        }
    }

    fun layoutTemp(view: View, width: Int, height: Int) = setSize(view, width, height)

    fun layoutUsage(view: View, width: Int, height: Int) = setSize(view, width, height)

    fun layoutMonitor(view: View, width: Int, height: Int) = setSize(view, width, height)
}
