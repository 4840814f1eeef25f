package io.melteto.models.models.storeModels

import com.google.gson.annotations.SerializedName

/**
 * A store's delivery zones and the store's position.
 */
data class DeliveryZoneResponseModel(
    @SerializedName("deliveryRegions") val deliveryRegions: List<DeliveryRegionModel>? = null,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null
)
