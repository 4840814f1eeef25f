package com.galtadex.melteto.shared.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings

/**
 * Tells whether GPS is on, and can send the user to the system's location settings to turn it on.
 * With openSettings false, GPS being off is only reported.
 */
class GpsUtils(private val activity: Activity, private val openSettings: Boolean) {

    interface OnGpsListener {
        fun gpsStatus(isGPSEnable: Boolean)
    }

    private var listener: OnGpsListener? = null

    private val isGpsOn: Boolean
        get() = (activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .isProviderEnabled(LocationManager.GPS_PROVIDER)

    fun callback(listener: OnGpsListener) {
        this.listener = listener
    }

    /**
     * Reports at once when GPS is on. Otherwise opens the location settings, and the state is
     * reported when the activity passes their result to onActivityResult.
     */
    fun turnGPSOn() {
        if (isGpsOn || !openSettings) {
            listener?.gpsStatus(isGpsOn)
        } else {
            @Suppress("DEPRECATION")
            activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST)
        }
    }

    /**
     * Only the settings request is answered. The settings screen returns no result code of its
     * own, so the provider's state after it decides.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        if (requestCode == GPS_REQUEST) {
            listener?.gpsStatus(isGpsOn)
        }
    }

    companion object {
        const val GPS_REQUEST = 1001
    }
}
