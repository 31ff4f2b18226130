package com.caldazo.walkr.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object MarketUtil {
    /**
     * Opens the store page of the package.
     */
    @JvmStatic
    fun openMarket(context: Context, packageName: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    }
}
