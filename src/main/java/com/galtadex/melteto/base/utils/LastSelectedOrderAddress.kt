package com.galtadex.melteto.base.utils

import com.google.gson.annotations.SerializedName

/**
 * The address of the current order that the cart adds products to.
 */
data class LastSelectedOrderAddress(
    @SerializedName("address") val address: String?,
    @SerializedName("additionalInfo") val additionalInfo: String?,
    @SerializedName("lat") val lat: String,
    @SerializedName("lon") val lon: String
)
