/*
 * Collects ViewBinders on a row's view; bind attaches each to itemView and returns this for
 * chaining, and bindModel and release reach every binder in the order added.
 */
package binder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import model.ViewHolder

/**
 * A row's view with the binders that fill it.
 */
open class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val binders = mutableListOf<ViewBinder>()

    fun bind(binder: ViewBinder): ItemViewHolder {
        binder.attach(itemView)
        binders.add(binder)
        return this
    }

    fun bindModel(model: ViewHolder) = binders.forEach { it.dispatchBind(model) }

    fun release() = binders.forEach { it.dispatchRelease() }
}
