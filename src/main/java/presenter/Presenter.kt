package presenter

import android.view.View
import binder.ViewBinder
import binder.ViewQuery

/**
 * A ViewBinder whose finder is called query.
 */
abstract class Presenter : ViewBinder() {
    @JvmField
    protected var query: ViewQuery? = null

    override fun attach(view: View) {
        super.attach(view)
        query = containerView
    }
}
