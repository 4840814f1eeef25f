/*
 * Asks the system ConnectivityManager, through the application context, for the active network.
 * The result is true only when that network exists and reports itself connected.
 */
package com.galtadex.melteto.shared.data.networking

import android.content.Context
import android.net.ConnectivityManager

import com.galtadex.melteto.MelteToApplication

object NetworkAvailable {

    fun isNetworkAvailable(): Boolean {
        val manager = MelteToApplication.appContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
