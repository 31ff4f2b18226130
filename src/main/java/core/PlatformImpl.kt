package core

import binder.ViewBinder
import model.ViewHolder

/**
 * The platform that AtomApp creates: a binder with nothing of its own to bind.
 */
class PlatformImpl : ViewBinder() {
    override fun bind(model: ViewHolder) {
    }
}
