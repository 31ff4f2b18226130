package com.caldazo.avengers.floating.window

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.caldazo.boat.presenter.BasePresenter
import model.ViewHolder

/**
 * A floating window's content: its card layout, filled by the presenter it creates, bound while
 * the window shows.
 */
abstract class BaseFloating(private val key: String, private val layout: Int, private val sizeType: Int = 0) {
    private var presenter: BasePresenter? = null

    fun getKey() = key

    protected abstract fun createPresenter(): BasePresenter

    fun createView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(layout, null)
        presenter = createPresenter().also {
            it.view = view
            it.bind(ViewHolder(layout, BasePresenter.Card(sizeType)))
        }
        return view
    }

    fun onDismiss() {
        presenter?.unbind()
        presenter = null
    }
}
