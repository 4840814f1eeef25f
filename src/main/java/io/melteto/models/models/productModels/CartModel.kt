package io.melteto.models.models.productModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * What the cart holds of a product, as strings: the count and the full (weighed) quantity.
 */
@Parcelize
data class CartModel(
    @SerializedName("quantity") val quantity: String? = null,
    @SerializedName("quantityFull") val quantityFull: String? = null
) : Parcelable
