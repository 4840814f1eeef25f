package io.melteto.kiosk.model.checkoutModels

import com.google.gson.annotations.SerializedName

/** A payment taken at the kiosk: the card terminal's transaction XML. */
data class PaymentModel(
    @SerializedName("xml") val xml: String?
)
