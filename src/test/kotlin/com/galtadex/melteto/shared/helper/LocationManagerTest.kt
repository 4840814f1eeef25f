/*
 * Checks that LocationManager.getCurrentLocation, once fine-location permission is granted, passes
 * a fix reported by the platform location service into LocationManager.liveData. The order
 * matters: the request is made first, the shadow location service then simulates a fix, and the
 * main looper is idled so the update reaches the LiveData before it is read.
 */
package com.galtadex.melteto.shared.helper

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Looper
import androidx.test.core.app.ApplicationProvider

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationManagerTest {

    @Test
    fun currentLocationIsTheFixTheDeviceReports() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

        LocationManager.getCurrentLocation()
        val fix = Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 50.45; longitude = 30.52 }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager).simulateLocation(fix)
        shadowOf(Looper.getMainLooper()).idle()

        // A delta of 0.0 requires exactly the doubles simulated above, passed through unchanged.
        assertEquals(50.45, LocationManager.liveData.value!!.latitude, 0.0)
        assertEquals(30.52, LocationManager.liveData.value!!.longitude, 0.0)
    }
}
