package com.galtadex.melteto.data

import java.io.Serializable

/**
 * An address chosen on the map (ChangeLocationActivity's "address" result).
 */
data class ItemAddress(
    val addressLine: String?,
    val latitude: Double?,
    val longitude: Double?
) : Serializable
