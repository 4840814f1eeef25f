/*
 * Checks that a touch on a marker's pin reaches the map's marker click listener. The fragment is
 * committed to a bare activity, and its map is obtained through getMapAsync after idling the
 * looper. A marker is added and centred by the camera, then the view is measured and laid out at
 * 400 by 400. Finally a down and an up event are dispatched just above its centre.
 */
package com.google.android.gms.maps

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SupportMapFragmentTest {

    @Test
    fun tapOnAKeptMarkerReachesTheMarkerClickListener() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SupportMapFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        var map: GoogleMap? = null
        fragment.getMapAsync { map = it }
        // getMapAsync hands over the map through the looper; idling here keeps map from being null
        // at the !! below.
        shadowOf(Looper.getMainLooper()).idle()

        val kiev = LatLng(50.45, 30.52)
        val marker = map!!.addMarker(MarkerOptions().position(kiev).title("Store"))
        map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(kiev, 12f))
        var clicked: Marker? = null
        // The listener records the marker; returning false does not consume the event.
        map!!.setOnMarkerClickListener { clicked = it; false }

        // The camera centres the marker, whose default pin stands on the point (just above the centre).
        val view = fragment.requireView()
        // The view is measured and laid out by hand at 400 by 400, so that a touch position maps
        // to a point on the map.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 400, 400)
        val now = SystemClock.uptimeMillis()
        // (200, 195) is 5 pixels above the centre (200, 200) of the laid-out view; down and up
        // share one position and time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200f, 195f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200f, 195f, 0))

        assertSame(marker, clicked)
    }
}
