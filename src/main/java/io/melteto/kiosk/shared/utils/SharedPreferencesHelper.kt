package io.melteto.kiosk.shared.utils

import android.content.Context

/**
 * The kiosk's saved values: "Token" (the customer session's token) and "Note" (the order note).
 */
class SharedPreferencesHelper(context: Context) {

    private val _preferences = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE)

    fun getStringSharedPreferences(key: String): String? = _preferences.getString(key, null)

    // A null value removes the key.
    fun setStringSharedPreferences(key: String, value: String?) = _preferences.edit().putString(key, value).apply()
}
