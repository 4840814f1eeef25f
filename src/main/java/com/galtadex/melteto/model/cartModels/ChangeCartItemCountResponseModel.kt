package com.galtadex.melteto.model.cartModels

import com.google.gson.annotations.SerializedName

/**
 * Reply of the set-product-to-cart and remove-product-from-cart calls: the cart after the change.
 */
data class ChangeCartItemCountResponseModel(
    @SerializedName("cart") val cart: CartInfo
)
