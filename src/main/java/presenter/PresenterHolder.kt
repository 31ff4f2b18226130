/*
 * An item holder that binds presenters and returns itself for chaining.
 */
package presenter

import android.view.View
import binder.ItemViewHolder

class PresenterHolder(view: View) : ItemViewHolder(view) {
    fun addPresenter(presenter: Presenter): PresenterHolder {
        bind(presenter)
        return this
    }
}
