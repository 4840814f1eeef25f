/*
 * Holds an order-placement request. Mode defaults to AppConstants.APP_MODE, and the user fields
 * and payment can stay null.
 */
package io.melteto.kiosk.model.checkoutModels

import com.google.gson.JsonObject

import io.melteto.kiosk.shared.utils.AppConstants

data class PlaceOrderRequestModel(
    var token: String?,
    var userFields: JsonObject?=null,
    val mode: String = AppConstants.APP_MODE,
    val notes: String?,
    val internalPrinterAvailable: Int? = null,
    val internalTerminalAvailable: Int? = null,
    var payment: PaymentModel? = null

)
