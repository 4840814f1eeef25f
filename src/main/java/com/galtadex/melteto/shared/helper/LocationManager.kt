package com.galtadex.melteto.shared.helper

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The device's current location for the store list. Not android.location.LocationManager: the fix
 * comes from the fused location provider through LocationMonitor, and the location permission
 * must already be granted.
 */
object LocationManager {

    private val _liveData = MutableLiveData<Location>()

    /** The last location found; it keeps its value for observers added later. */
    val liveData: LiveData<Location> = _liveData

    private val monitor by lazy { LocationMonitor() }

    /** Asks for one fix: the first location reported is posted to liveData and tracking stops. */
    fun getCurrentLocation() {
        monitor.callback { location ->
            monitor.disableTracking()
            _liveData.value = location
        }
        monitor.enableTracking()
    }
}
