/*
 * Wraps one app-private SharedPreferences file; init must run before any getter or putter, which
 * otherwise throw because prefs is lateinit.
 */
package com.caldazo.walkr.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's preferences, opened once by init.
 */
object PrefsUtil {
    private lateinit var prefs: SharedPreferences

    @JvmStatic
    fun init(name: String, context: Context) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun getInt(key: String, default: Int) = prefs.getInt(key, default)

    /**
     * apply writes to disk in the background without blocking.
     */
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getBoolean(key: String, default: Boolean) = prefs.getBoolean(key, default)
}
