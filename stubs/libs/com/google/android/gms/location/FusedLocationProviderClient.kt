// Stands in for Google Play services' fused location provider (com.google.android.gms:play-services-location), which
// needs Google Play services on the device: updates are asked of Android's own android.location.LocationManager, on
// every provider it has but the passive one, and each fix it reports reaches the app's LocationCallback.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        FusedLocationProviderClient(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
}

class FusedLocationProviderClient internal constructor(private val manager: LocationManager) {

    private val listeners = mutableMapOf<LocationCallback, LocationListener>()

    /** As with Play services, the caller must hold a location permission. */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper) {
        removeLocationUpdates(callback)
        val listener = LocationListener { callback.onLocationResult(LocationResult(it)) }
        listeners[callback] = listener
        manager.allProviders.filter { it != LocationManager.PASSIVE_PROVIDER }.forEach {
            manager.requestLocationUpdates(it, request.updateInterval, 0f, listener, looper)
        }
    }

    fun removeLocationUpdates(callback: LocationCallback) {
        listeners.remove(callback)?.let { manager.removeUpdates(it) }
    }
}

class LocationRequest private constructor() {
    internal var updateInterval = 0L
        private set

    // Android's providers have no priorities and no fastest interval: both are only taken.
    fun setPriority(priority: Int): LocationRequest = this

    fun setInterval(millis: Long): LocationRequest = apply { updateInterval = millis }

    fun setFastestInterval(millis: Long): LocationRequest = this

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100

        @JvmStatic
        fun create() = LocationRequest()
    }
}

abstract class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}
}

class LocationResult internal constructor(val lastLocation: Location)
