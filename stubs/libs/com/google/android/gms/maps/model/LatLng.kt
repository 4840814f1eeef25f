// Stands in for Google Maps' LatLng and LatLngBounds (com.google.android.gms:play-services-maps), which need Google
// Play services on the device: a point in degrees, and the box a builder spans around the points it was given.
package com.google.android.gms.maps.model

class LatLng(val latitude: Double, val longitude: Double)

class LatLngBounds internal constructor(internal val southwest: LatLng, internal val northeast: LatLng) {

    class Builder {
        private val points = mutableListOf<LatLng>()

        fun include(point: LatLng): Builder = apply { points.add(point) }

        /** Throws, as Maps does, when no point was included. */
        fun build(): LatLngBounds {
            check(points.isNotEmpty()) { "no included points" }
            return LatLngBounds(
                LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
                LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude })
            )
        }
    }
}
