package com.caldazo.walkr.common

/**
 * What an ad row shows: the unit, its layout and the margins around it in px.
 */
class AdConfig(
    val type: Int,
    val adUnitId: String,
    val layout: Int,
    val showClose: Boolean,
    val marginLeft: Int,
    val marginTop: Int,
    val marginRight: Int,
    val marginBottom: Int
)
