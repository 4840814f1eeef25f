package com.galtadex.melteto.base.net.config

import com.galtadex.melteto.base.model.BaseResponse
import com.galtadex.melteto.base.net.exceptions.NoConnectivityException
import com.galtadex.melteto.shared.data.networking.NetworkAvailable

import io.reactivex.Observable

import okhttp3.OkHttpClient

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The legacy form calls: each posts its own `action` with the caller's params[...] fields to
 * "api" and gets the BaseResponse envelope. Reached through the companion, as
 * MelteToApiServices.x(...) or MelteToApiServices.Factory.x(...).
 */
interface MelteToApiServices {

    @FormUrlEncoded
    @POST("api")
    suspend fun getStoreSuspendGeneric(
        @FieldMap map: @JvmSuppressWildcards Map<String, Any?>,
        @Field("action") action: String = "get-store"
    ): BaseResponse

    @FormUrlEncoded
    @POST("api")
    suspend fun getStoreSettingsSuspend(
        @Field("params[storeId]") storeId: String?,
        @Field("action") action: String = "get-store-settings"
    ): BaseResponse

    @FormUrlEncoded
    @POST("api")
    fun getStore(
        @FieldMap map: @JvmSuppressWildcards Map<String, Any?>,
        @Field("action") action: String = "get-store"
    ): Observable<BaseResponse>

    @FormUrlEncoded
    @POST("api")
    fun getStoreSettings(
        @FieldMap map: @JvmSuppressWildcards Map<String, Any?>,
        @Field("action") action: String = "get-store-settings"
    ): Observable<BaseResponse>

    @FormUrlEncoded
    @POST("api")
    fun getPartnerSettings(
        @FieldMap map: @JvmSuppressWildcards Map<String, Any?>,
        @Field("action") action: String = "get-partner-settings"
    ): Observable<BaseResponse>

    @FormUrlEncoded
    @POST("api")
    fun createGetOrderInfo(
        @FieldMap map: @JvmSuppressWildcards Map<String, Any?>,
        @Field("action") action: String = "get-order-info"
    ): Observable<BaseResponse>

    @FormUrlEncoded
    @POST("api")
    fun reorderOrder(
        @FieldMap map: @JvmSuppressWildcards Map<String, Any?>,
        @Field("action") action: String = "reorder"
    ): Observable<BaseResponse>

    @FormUrlEncoded
    @POST("api")
    fun getAppVersion(
        @FieldMap map: @JvmSuppressWildcards Map<String, Any?>,
        @Field("action") action: String = "get-app-version"
    ): Observable<BaseResponse>

    /**
     * The reply's data is a list, so the whole envelope comes back untyped (a map).
     */
    @FormUrlEncoded
    @POST("api")
    fun createGetCustomerOrderHistory(
        @FieldMap map: @JvmSuppressWildcards Map<String, Any?>,
        @Field("action") action: String = "get-customer-order-history"
    ): Observable<Any>

    /**
     * For CurrentOrderRepository: ties the cart to a current order.
     */
    @FormUrlEncoded
    @POST("api")
    suspend fun setCartRelatedOrderSuspend(
        @FieldMap map: @JvmSuppressWildcards Map<String, Any?>,
        @Field("action") action: String = "set-cart-related-order"
    ): BaseResponse

    /**
     * For AuthenticationActivity: params[email], params[password]; data.accessToken is the token.
     */
    @FormUrlEncoded
    @POST("api")
    suspend fun signIn(
        @FieldMap map: @JvmSuppressWildcards Map<String, Any?>,
        @Field("action") action: String = "sign-in"
    ): BaseResponse

    /**
     * For CartRepository.canCartSwitchToMode: data is {canSwitch, unsupportedProducts}.
     */
    @FormUrlEncoded
    @POST("api")
    suspend fun canCartSwitchToModeSuspend(
        @FieldMap map: @JvmSuppressWildcards Map<String, Any?>,
        @Field("action") action: String = "can-cart-switch-to-mode"
    ): BaseResponse

    /**
     * For the delivery and shipping forms: params named as CartInfo's fields; data is the CartInfo.
     */
    @FormUrlEncoded
    @POST("api")
    suspend fun setCartInfoSuspend(
        @FieldMap map: @JvmSuppressWildcards Map<String, Any?>,
        @Field("action") action: String = "set-cart-info"
    ): BaseResponse

    /**
     * RetrofitConfig's client, which also fails each call made without a network with
     * NoConnectivityException (RetrofitConfig.subscribe shows it as a toast).
     */
    companion object Factory : MelteToApiServices by RetrofitConfig.retrofitBuild.let({ retrofit ->
        val client = (retrofit.callFactory() as OkHttpClient).newBuilder()
            .addInterceptor { chain ->
                if (!NetworkAvailable.isNetworkAvailable()) throw NoConnectivityException()
                chain.proceed(chain.request())
            }
            .build()
        retrofit.newBuilder().client(client).build().create(MelteToApiServices::class.java)
    })
}
