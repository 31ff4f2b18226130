package com.caldazo.avengers.floating

import com.caldazo.avengers.floating.window.BaseFloating

/**
 * One row of the floating list: the floating's key and class, a factory for it, and the row's
 * icon, title, description and the card's layout.
 */
class FloatingModel(
    val key: String,
    val clazz: Class<out BaseFloating>,
    val factory: () -> BaseFloating,
    val icon: Int,
    val title: String,
    val description: String,
    val layout: Int
)
