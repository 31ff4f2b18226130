// Stand-in for an outside SDK that the app starts with itself: records the application it is given.
package core

import android.app.Application

class Sdk private constructor() {
    var application: Application? = null
        private set

    fun init(application: Application) {
        this.application = application
    }

    companion object {
        private val instance = Sdk()

        @JvmStatic
        fun getInstance() = instance
    }
}
