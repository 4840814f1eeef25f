// Stands in for Google Maps' polygons (com.google.android.gms:play-services-maps), which need Google Play services on
// the device: PolygonOptions keeps the outline and colours, a Polygon is one placed on a GoogleMap until removed.
package com.google.android.gms.maps.model

import android.graphics.Color

import com.google.android.gms.maps.GoogleMap

class Polygon internal constructor(private val map: GoogleMap, internal val options: PolygonOptions) {

    fun remove() = map.remove(this)
}

class PolygonOptions {
    internal val points = mutableListOf<LatLng>()

    // Maps' defaults: no fill, a black outline.
    internal var fill = Color.TRANSPARENT
    internal var stroke = Color.BLACK

    fun add(point: LatLng): PolygonOptions = apply { points.add(point) }

    fun fillColor(color: Int): PolygonOptions = apply { fill = color }

    fun strokeColor(color: Int): PolygonOptions = apply { stroke = color }
}
