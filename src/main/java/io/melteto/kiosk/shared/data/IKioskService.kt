package io.melteto.kiosk.shared.data

import com.galtadex.melteto.model.baseModel.ResponseModel
import com.google.gson.JsonObject

import io.melteto.kiosk.model.checkoutModels.CartReceiptResponseModel
import io.melteto.kiosk.model.checkoutModels.OrderStatusModel
import io.melteto.kiosk.model.checkoutModels.PlaceOrderResponseModel

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The kiosk's checkout calls to the store server's "api" path. The receipt and the order go as a
 * JSON body (a request model plus its "action"), since an order carries the user fields as an
 * object; the others are form calls like the store app's.
 */
interface IKioskService {

    @POST("api")
    suspend fun getCartReceipt(@Body body: JsonObject): Response<ResponseModel<CartReceiptResponseModel>>

    @POST("api")
    suspend fun placeOrder(@Body body: JsonObject): Response<ResponseModel<PlaceOrderResponseModel>>

    @FormUrlEncoded
    @POST("api")
    suspend fun getOrderStatus(@FieldMap map: @JvmSuppressWildcards Map<String, Any?>): Response<ResponseModel<OrderStatusModel>>

    @FormUrlEncoded
    @POST("api")
    suspend fun getPrintText(@FieldMap map: @JvmSuppressWildcards Map<String, Any?>): Response<ResponseModel<String>>
}
