package io.melteto.kiosk.model.checkoutModels

import com.google.gson.annotations.SerializedName

/** The get-order-status answer. */
data class OrderStatusModel(
    @SerializedName("status") val status: String? = null
)
