/*
 * Declares the Retrofit contract the app uses to reach its backend, and each suspend method
 * performs one HTTP call when awaited from a coroutine. Two request styles sit side by side.
 * Form-encoded POSTs all target the same relative path "api", so the fields in the map alone tell
 * the server which operation to run. REST v2 calls put store, product or department ids into the
 * path, and the caller passes the Authorization token on every call. A few methods take a full
 * @Url instead. Every method returns Retrofit's Response wrapper, so HTTP error codes come back as
 * values rather than exceptions, and callers must check them before reading the body.
 */
package com.galtadex.melteto.shared.data.api

import com.galtadex.melteto.model.AddressDeleteResponseModel
import com.galtadex.melteto.model.PaymentSessionResponseModel
import com.galtadex.melteto.model.baseModel.NewResponseModel
import com.galtadex.melteto.model.baseModel.ResponseModel
import com.galtadex.melteto.model.cartModels.CartInfo
import com.galtadex.melteto.model.cartModels.ChangeCartItemCountResponseModel
import com.galtadex.melteto.model.createOrderModels.CreateOrderResponseModel
import com.galtadex.melteto.model.createOrderModels.OrderPaymentDataState
import com.galtadex.melteto.model.createOrderModels.PlaceOrderData
import com.galtadex.melteto.model.createOrderModels.SecureCheckBalanceResponseModel
import com.galtadex.melteto.model.createOrderModels.SessionResponseModel
import com.galtadex.melteto.model.createOrderModels.SpinnerData
import com.galtadex.melteto.model.createOrderModels.heartlandModels.HeartlandRequestModel
import com.galtadex.melteto.model.createOrderModels.heartlandModels.HeartlandResponseModel
import com.galtadex.melteto.model.giftCardModels.AddGiftCardRequestModel
import com.galtadex.melteto.model.giftCardModels.AddGiftCardResponseModel
import com.galtadex.melteto.model.orderModels.Receipt
import com.galtadex.melteto.model.orderModels.ResponseGetCartReceipt
import com.galtadex.melteto.model.orderModels.SavedAddressModel

import io.melteto.models.models.departmentModels.BaseDepartmentModel
import io.melteto.models.models.departmentModels.DepartmentPageResponseModel
import io.melteto.models.models.homePageModels.GetBulkProductsRequestModel
import io.melteto.models.models.homePageModels.HomePageResponseModel
import io.melteto.models.models.homePageModels.WidgetProductsResponseModel
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.TagModel
import io.melteto.models.models.storeModels.DeliveryZoneResponseModel
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface IUserService {

    @FormUrlEncoded
    @POST("api")
    suspend fun getCountries(@FieldMap map: @JvmSuppressWildcards Map<String, Any>): Response<ResponseModel<List<List<SpinnerData>>>>

    @FormUrlEncoded
    @POST("api")
    suspend fun getReceipt(@FieldMap map: @JvmSuppressWildcards Map<String, Any>): Response<ResponseModel<ResponseGetCartReceipt>>

    @FormUrlEncoded
    @POST("api")
    suspend fun getOrderReceipt(@FieldMap map: @JvmSuppressWildcards Map<String, Any>): Response<ResponseModel<ResponseGetCartReceipt>>

    @FormUrlEncoded
    @POST("api")
    suspend fun checkBalanceResultSuccess(@FieldMap map: @JvmSuppressWildcards Map<String, Any>): Response<ResponseModel<SecureCheckBalanceResponseModel>>

    /**
     * The map type allows null values, but Retrofit throws IllegalArgumentException when a field
     * map holds a null value. Callers must drop null entries first, and the same holds for every
     * Any? map here, query maps included.
     */
    @FormUrlEncoded
    @POST("api")
    suspend fun getAddresses(@FieldMap map: @JvmSuppressWildcards Map<String, Any?>): Response<ResponseModel<ArrayList<SavedAddressModel>>>

    @FormUrlEncoded
    @POST("api")
    suspend fun setOrderKioskInfo(@FieldMap map: @JvmSuppressWildcards Map<String, Any>): Response<ResponseModel<CartInfo>>

    @FormUrlEncoded
    @POST("api")
    suspend fun getDepartments(@FieldMap map: @JvmSuppressWildcards Map<String, Any>): Response<ResponseModel<BaseDepartmentModel>>

    @FormUrlEncoded
    @POST("api")
    suspend fun createPendingOrder(@FieldMap map: @JvmSuppressWildcards Map<String, Any>): Response<ResponseModel<CreateOrderResponseModel>>

    /**
     * The payload is typed Any, so it is deserialized with no target model class.
     */
    @FormUrlEncoded
    @POST("api")
    suspend fun createCheckCardPayment(@FieldMap map: @JvmSuppressWildcards Map<String, Any>): Response<ResponseModel<Any>>

    @FormUrlEncoded
    @POST("api")
    suspend fun createPaySecurePayment(@FieldMap map: @JvmSuppressWildcards Map<String, Any>): Response<ResponseModel<OrderPaymentDataState>>

    @FormUrlEncoded
    @POST("api")
    suspend fun cancelPendingOrder(@FieldMap map: @JvmSuppressWildcards Map<String, Any>): Response<ResponseModel<Any>>

    @FormUrlEncoded
    @POST("api")
    suspend fun changeCartItemCount(@FieldMap map: @JvmSuppressWildcards Map<String, Any?>): Response<ResponseModel<ChangeCartItemCountResponseModel>>

    @FormUrlEncoded
    @POST("api")
    suspend fun removeCartItem(@FieldMap map: @JvmSuppressWildcards Map<String, Any?>): Response<ResponseModel<ChangeCartItemCountResponseModel>>

    /**
     * The token is sent verbatim as the Authorization header, so any scheme prefix must already be
     * in the string. Path values are percent-encoded, so an id containing '/' is sent as %2F
     * rather than splitting the path.
     */
    @GET("rest/v2/customer/stores/{storeId}/products/{productId}")
    suspend fun getProductDetails(@Path("storeId") storeId: String, @Path("productId") departmentId: String, @Header("Authorization") token: String): Response<ResponseModel<ProductModel>?>

    /**
     * Each QueryMap entry is appended as a ?key=value query parameter, while the store id stays in
     * the path.
     */
    @GET("rest/v2/customer/stores/{storeId}/layout")
    suspend fun getWidgets(@Path("storeId") storeId: String, @QueryMap map:@JvmSuppressWildcards Map<String, Any>, @Header("Authorization") token: String): Response<ResponseModel<HomePageResponseModel>?>

    /**
     * Both ids are nullable in Kotlin, but Retrofit throws IllegalArgumentException for a null
     * path value. Callers must pass non-null ids here and to the other String? path parameters.
     */
    @GET("rest/v2/customer/stores/{storeId}/department/{departmentId}/layout")
    suspend fun getDepartmentWidgets(@Path("storeId") storeId: String?, @Path("departmentId") departmentId: String?, @QueryMap map:@JvmSuppressWildcards Map<String, Any?>, @Header("Authorization") token: String): Response<ResponseModel<DepartmentPageResponseModel>?>

    @GET("rest/v2/customer/stores/{storeId}/sales/layout")
    suspend fun getSaleWidgets(@Path("storeId") storeId: String?, @QueryMap map:@JvmSuppressWildcards Map<String, Any?>, @Header("Authorization") token: String): Response<ResponseModel<HomePageResponseModel>?>

    @GET("rest/v2/customer/stores/{storeId}/search/layout")
    suspend fun getSearchWidgets(@Path("storeId") storeId: String?, @QueryMap map:@JvmSuppressWildcards Map<String, Any?>, @Header("Authorization") token: String): Response<ResponseModel<HomePageResponseModel>?>

    /**
     * Unlike the form calls, the request model is serialized by the configured converter into the
     * request body, and no form fields are sent.
     */
    @POST("rest/v2/customer/stores/{storeId}/bulk_products")
    suspend fun getBulkProductsByDepartment(@Path("storeId") storeId: String?, @Body model: GetBulkProductsRequestModel, @Header("Authorization") token: String): Response<ResponseModel<WidgetProductsResponseModel>?>

    @GET("rest/v2/tags")
    suspend fun getTags(@Header("Authorization") token: String): Response<ResponseModel<List<TagModel>>?>

    /**
     * The token is nullable here. Retrofit omits a header whose value is null, so a call without a
     * token goes out with no Authorization header.
     */
    @GET("rest/v2/customer/stores/{storeId}")
    suspend fun getDeliveryZone(@Path("storeId") storeId: String?, @QueryMap map:@JvmSuppressWildcards Map<String, Any>, @Header("Authorization") token: String?): Response<ResponseModel<DeliveryZoneResponseModel>?>

    @GET("rest/v2/customer/stores")
    suspend fun getStores(@QueryMap map:@JvmSuppressWildcards Map<String, Any?>, @Header("Authorization") token: String): Response<ResponseModel<List<StoreModel>>?>

    @FormUrlEncoded
    @POST("api")
    suspend fun getStore(@FieldMap map:@JvmSuppressWildcards Map<String, Any>): Response<ResponseModel<StoreModel>>

    @FormUrlEncoded
    @POST("api")
    suspend fun getStoreSettings(@FieldMap map: @JvmSuppressWildcards Map<String, Any>): Response<ResponseModel<StoreSettingsModel>>

    @FormUrlEncoded
    @POST("api")
    suspend fun deleteAddress(@FieldMap map: @JvmSuppressWildcards Map<String, Any?>): Response<ResponseModel<AddressDeleteResponseModel>>

    @FormUrlEncoded
    @POST("api")
    suspend fun saveAddress(@FieldMap map: @JvmSuppressWildcards Map<String, Any?>): Response<ResponseModel<SavedAddressModel>>

    @FormUrlEncoded
    @POST("api")
    suspend fun deleteCard(@FieldMap map: @JvmSuppressWildcards Map<String, Any>): Response<ResponseModel<Any>>

    /**
     * There is no ResponseModel wrapper, so the caller must interpret the raw deserialized body
     * itself.
     */
    @FormUrlEncoded
    @POST("api")
    suspend fun getSavedCards(@FieldMap map: @JvmSuppressWildcards Map<String, Any>): Response<Any>

    @FormUrlEncoded
    @POST("api")
    suspend fun generatePaymentSession(@FieldMap map: @JvmSuppressWildcards Map<String, Any>): Response<ResponseModel<PaymentSessionResponseModel>>

    @FormUrlEncoded
    @POST("api")
    suspend fun getCart(@FieldMap map: @JvmSuppressWildcards Map<String, Any?>): Response<ResponseModel<CartInfo>>

    @FormUrlEncoded
    @POST("api")
    suspend fun setCardCoupon(@FieldMap map: @JvmSuppressWildcards Map<String, Any>): Response<ResponseModel<Any>>

    @FormUrlEncoded
    @POST("api")
    suspend fun generateSession(@FieldMap map: @JvmSuppressWildcards Map<String, Any>): Response<ResponseModel<SessionResponseModel>>

    /**
     * The payload inside the wrapper is nullable, so a successful response may carry no payment
     * state.
     */
    @FormUrlEncoded
    @POST("api")
    suspend fun paySecureInitiate(@FieldMap map: @JvmSuppressWildcards Map<String, Any?>): Response<ResponseModel<OrderPaymentDataState?>>

    @FormUrlEncoded
    @POST("api")
    suspend fun createSetCardTips(@FieldMap map: @JvmSuppressWildcards Map<String, Any>): Response<ResponseModel<Any>>

    @FormUrlEncoded
    @POST("api")
    suspend fun placeOrder(@FieldMap map: @JvmSuppressWildcards Map<String, Any>): Response<ResponseModel<PlaceOrderData>>

    @FormUrlEncoded
    @POST("api")
    suspend fun setMemberShipId(@FieldMap map: @JvmSuppressWildcards Map<String, Any>): Response<ResponseModel<Any>>

    @FormUrlEncoded
    @POST
    suspend fun postEbt(@Url url: String, @FieldMap map: @JvmSuppressWildcards Map<String, Any?>): Response<ResponseModel<SessionResponseModel>>

    /**
     * Kotlin picks the overload by argument count. With a url argument the request goes to that
     * address and is decoded as NewResponseModel. The two-argument form posts to the fixed cart
     * path and decodes a Receipt.
     */
    @POST
    suspend fun addGiftCardToCart(@Url url: String, @Body model: AddGiftCardRequestModel, @Header("Authorization") token: String): Response<NewResponseModel<AddGiftCardResponseModel>>

    @POST("rest/v2/customer/cart/gift-card")
    suspend fun addGiftCardToCart(@Body model: AddGiftCardRequestModel, @Header("Authorization") token: String): Response<ResponseModel<Receipt>>

    /**
     * The gift card id goes in the path and mode is added as a query parameter; the updated
     * Receipt comes back in the body.
     */
    @DELETE("rest/v2/customer/cart/gift-card/{giftCardId}")
    suspend fun removeGiftCardToCart(@Path("giftCardId") giftCardId: String, @Query("mode") mode: String, @Header("Authorization") token: String): Response<ResponseModel<Receipt>>

    /**
     * The fixed Content-Type header sets the JSON media type on the serialized body. The response
     * is decoded straight into HeartlandResponseModel, with no ResponseModel wrapper.
     */
    @Headers("Content-Type: application/json")
    @POST
    suspend fun heartlandRequest(@Url url: String, @Header("Authorization") token: String, @Body heartlandRequestModel: HeartlandRequestModel): Response<HeartlandResponseModel>
}
