package io.melteto.kiosk.model.checkoutModels

import com.google.gson.annotations.SerializedName

/** The get-receipt answer: the cart's orders (one per store) and the total to pay. */
data class CartReceiptResponseModel(
    @SerializedName("receipt") val receipt: ReceiptModel? = null
) {
    data class ReceiptModel(
        @SerializedName("orders") val orders: List<CartOrderModel>? = null,
        @SerializedName("total") val total: Double? = null
    )
}
