// Stands in for Google Maps' GoogleMap (com.google.android.gms:play-services-maps), whose SDK needs Google Play
// services on the device: the map keeps the markers and polygons the app adds and the last camera move, has
// SupportMapFragment's view paint them, and calls the app's marker- and map-click listeners for the view's taps.
// The settings are only kept: the stand-in has no gestures, controls, toolbar or traffic layer.
package com.google.android.gms.maps

import android.view.View

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions

class GoogleMap internal constructor() {

    val uiSettings = UiSettings()
    var mapType = MAP_TYPE_NORMAL
    var isTrafficEnabled = false

    internal val markers = mutableListOf<Marker>()
    internal val polygons = mutableListOf<Polygon>()
    internal var camera = CameraUpdate()
    internal var view: View? = null
    private var markerClickListener: OnMarkerClickListener? = null
    private var mapClickListener: OnMapClickListener? = null

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    fun setOnMapClickListener(listener: OnMapClickListener?) {
        mapClickListener = listener
    }

    fun addMarker(options: MarkerOptions): Marker? = Marker(this, options).also { markers.add(it); view?.invalidate() }

    fun addPolygon(options: PolygonOptions): Polygon = Polygon(this, options).also { polygons.add(it); view?.invalidate() }

    fun clear() {
        markers.clear()
        polygons.clear()
        view?.invalidate()
    }

    fun moveCamera(update: CameraUpdate) {
        camera = update
        view?.invalidate()
    }

    /** Moves at once: the stand-in does not animate. */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    internal fun remove(polygon: Polygon) {
        polygons.remove(polygon)
        view?.invalidate()
    }

    internal fun remove(marker: Marker) {
        markers.remove(marker)
        view?.invalidate()
    }

    /** A tap on [hit] goes to the marker-click listener, a tap elsewhere to the map-click listener. */
    internal fun tap(hit: Marker?, point: LatLng) {
        if (hit != null) markerClickListener?.onMarkerClick(hit) else mapClickListener?.onMapClick(point)
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    fun interface OnMapClickListener {
        fun onMapClick(point: LatLng)
    }

    companion object {
        const val MAP_TYPE_NORMAL = 1
    }
}

class UiSettings internal constructor() {
    var isMapToolbarEnabled = true
    var isRotateGesturesEnabled = true
    var isZoomControlsEnabled = false
    var isAllGesturesEnabled = true
}
