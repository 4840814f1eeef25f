/*
 * An address line with its latitude and longitude, each nullable, as Gson reads it from JSON.
 */
package io.melteto.models.models.userModels

import com.google.gson.annotations.SerializedName

data class AddressModel(
    @SerializedName("addressLine") val addressLine: String? = null,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null
)
