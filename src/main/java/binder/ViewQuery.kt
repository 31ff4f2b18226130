package binder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Finds a view inside a row and sets what it shows. find looks a view up; the others act on the
 * view found last.
 */
class ViewQuery(val root: View) {
    private var current: View = root

    fun find(id: Int): ViewQuery {
        current = root.findViewById(id)
        return this
    }

    fun visibility(visibility: Int) {
        current.visibility = visibility
    }

    fun visible() = visibility(View.VISIBLE)

    fun gone() = visibility(View.GONE)

    fun image(drawable: Drawable?) = (current as ImageView).setImageDrawable(drawable)

    fun image(resId: Int) = (current as ImageView).setImageResource(resId)

    fun text(text: CharSequence?) {
        (current as TextView).text = text
    }

    fun text(resId: Int) = (current as TextView).setText(resId)

    fun click(listener: View.OnClickListener) = current.setOnClickListener(listener)
}
