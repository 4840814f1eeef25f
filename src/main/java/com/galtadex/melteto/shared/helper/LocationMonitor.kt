/*
 * Delivers fused location fixes to one registered callback while tracking is on. enableTracking
 * requests high-accuracy updates about once a minute on the main looper. Each result passes its
 * last location to the callback set through callback(), and disableTracking removes the same
 * LocationCallback object.
 */
package com.galtadex.melteto.shared.helper

import android.location.Location
import android.os.Looper

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import com.galtadex.melteto.MelteToApplication

class LocationMonitor {
    companion object {
        private const val INTERVAL = 60000L
    }

    private val fusedLocationClient by lazy {
        LocationServices.getFusedLocationProviderClient(MelteToApplication.getInstance().applicationContext)
    }

    /**
     * Set separately from tracking, so it can be set or replaced before or after enableTracking;
     * while it is null, results are dropped.
     */
    private var callback: ((Location) -> Unit)? = null

    private val mLocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            callback?.invoke(locationResult.lastLocation)
        }
    }

    fun enableTracking() {
        // setFastestInterval(0) lets fixes arrive sooner than INTERVAL when they become available
        // earlier.
        val locationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(INTERVAL)
            .setFastestInterval(0)

        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            mLocationCallback,
            Looper.getMainLooper()
        )
    }

    fun disableTracking() {
        fusedLocationClient.removeLocationUpdates(mLocationCallback)
    }

    fun callback(callback: (Location) -> Unit) {
        this.callback = callback
    }

}
