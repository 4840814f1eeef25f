package com.galtadex.melteto.model.cartModels

import com.google.gson.annotations.SerializedName

import io.melteto.models.models.productModels.RecognizeProductModel

/**
 * The can-cart-switch-to-mode answer: canSwitch 1.0 allows the switch; otherwise the cart's products
 * the mode does not offer.
 */
data class CanCartSwitchToModeModel(
    @SerializedName("canSwitch") val canSwitch: Double? = null,
    @SerializedName("unsupportedProducts") val unsupportedProducts: List<RecognizeProductModel>? = null
)
