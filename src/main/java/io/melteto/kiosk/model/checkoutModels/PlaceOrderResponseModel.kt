package io.melteto.kiosk.model.checkoutModels

import com.google.gson.annotations.SerializedName

/** The place-order answer: the new orders' ids and, for a QR checkout, the codes to scan. */
data class PlaceOrderResponseModel(
    @SerializedName("ordersIds") val ordersIds: List<String>? = null,
    @SerializedName("qrCodes") val qrCodes: List<QrCodeModel>? = null
) {
    data class QrCodeModel(
        @SerializedName("qrCode") val qrCode: String? = null
    )
}
