// Stands in for Google Maps' camera moves (com.google.android.gms:play-services-maps), which need Google Play services
// on the device: a CameraUpdate is either a box to fit with a padding in pixels or a centre with a zoom level.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

class CameraUpdate internal constructor(
    internal val bounds: LatLngBounds? = null,
    internal val padding: Int = 0,
    internal val target: LatLng = LatLng(0.0, 0.0),
    internal val zoom: Float = 1f
)

object CameraUpdateFactory {
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int): CameraUpdate = CameraUpdate(bounds = bounds, padding = padding)

    fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdate = CameraUpdate(target = latLng, zoom = zoom)
}
