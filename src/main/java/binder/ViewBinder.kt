package binder

import android.view.View
import model.ViewHolder
import platform.Platform

/**
 * Binds one row's model to the views of its ItemViewHolder, found through containerView.
 */
abstract class ViewBinder : Platform {
    lateinit var containerView: ViewQuery

    open fun attach(view: View) {
        containerView = ViewQuery(view)
    }

    protected abstract fun bind(model: ViewHolder)

    /**
     * Called when the row's view is recycled.
     */
    protected open fun release() {
    }

    internal fun dispatchBind(model: ViewHolder) = bind(model)

    internal fun dispatchRelease() = release()
}
