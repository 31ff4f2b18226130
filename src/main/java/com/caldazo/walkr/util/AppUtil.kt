package com.caldazo.walkr.util

import android.content.Context

object AppUtil {
    /**
     * Launches the package when it is installed, else opens its store page.
     */
    @JvmStatic
    fun openApp(context: Context, packageName: String) {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            context.startActivity(intent)
        } else {
            MarketUtil.openMarket(context, packageName)
        }
    }
}
