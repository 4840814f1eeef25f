package com.galtadex.melteto.model.cartModels

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The current order that the cart adds products to, if any.
 */
data class RelatedOrder(
    @SerializedName("id") val id: String? = null
) : Serializable
