// Stands in for Google Maps' markers (com.google.android.gms:play-services-maps), which need Google Play services on
// the device: MarkerOptions keeps what the app sets, a Marker is one such options set placed on a GoogleMap until
// removed, and a BitmapDescriptor is the icon bitmap.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

import com.google.android.gms.maps.GoogleMap

class Marker internal constructor(private val map: GoogleMap, internal val options: MarkerOptions) {

    fun remove() = map.remove(this)
}

class MarkerOptions {
    internal var point = LatLng(0.0, 0.0)
    internal var label: String? = null
    internal var bitmap: BitmapDescriptor? = null

    // Maps' default anchor: the middle of the icon's bottom edge stands on the point.
    internal var anchorU = 0.5f
    internal var anchorV = 1.0f

    fun position(latLng: LatLng): MarkerOptions = apply { point = latLng }

    fun title(title: String?): MarkerOptions = apply { label = title }

    fun icon(icon: BitmapDescriptor?): MarkerOptions = apply { bitmap = icon }

    fun anchor(u: Float, v: Float): MarkerOptions = apply { anchorU = u; anchorV = v }
}

class BitmapDescriptor internal constructor(internal val bitmap: Bitmap)

object BitmapDescriptorFactory {
    fun fromBitmap(image: Bitmap): BitmapDescriptor = BitmapDescriptor(image)
}
