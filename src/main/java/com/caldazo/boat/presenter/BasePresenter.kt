package com.caldazo.boat.presenter

import android.view.View
import android.widget.TextView
import model.ViewHolder
import com.caldazo.floating.cpu.ram.monitor.R

/**
 * Fills a floating's card view with live values. The floating hands it the view, binds it with a
 * holder whose data is the Card, and unbinds it when the window goes.
 */
abstract class BasePresenter {
    lateinit var view: View
    lateinit var holder: ViewHolder

    protected val card: Card
        get() = holder.data as Card

    open fun bind(holder: ViewHolder) {
        this.holder = holder
    }

    abstract fun unbind()

    /**
     * Shows the card's main value.
     */
    fun setValue(value: String) {
        view.findViewById<TextView>(R.id.value).text = value
    }

    /**
     * A card's size type: 0 small, 1 large.
     */
    class Card(private val sizeType: Int) {
        fun sizeType() = sizeType
    }
}
