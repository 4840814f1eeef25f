/*
 * Forwards each remote call of the app's user-facing API to the IUserService held in mService,
 * wrapping it in a suspending lambda and passing that lambda to a BaseService helper together with
 * the caller's requestHandler LiveData. The caller builds the query maps, request models, tokens
 * or URLs. The chosen helper runs the lambda, and its result comes back unchanged. The helper also
 * sets whether the caller gets the bare payload, a ResponseModel wrapper or a tuple of results
 * from several endpoints. Every method is suspend, so it can only be called from a coroutine or
 * another suspend function.
 */
package com.galtadex.melteto.shared.data.services

import androidx.lifecycle.MutableLiveData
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
import com.galtadex.melteto.shared.data.api.IUserService
import com.galtadex.melteto.shared.data.services.baseService.BaseService
import io.melteto.models.models.RequestState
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
import java.util.ArrayList

/**
 * mService is the only state and no method stores a result, so separate calls share nothing here
 * except any requestHandler the callers choose to reuse.
 */
class UserService (private val mService: IUserService) : BaseService() {

    /**
     * The maps pair with endpoints by position: map1 goes to getCountries, map2 to getReceipt and
     * map3 to getStore. All three are Map<String, Any>, so the compiler does not catch swapped
     * arguments, and each query would reach the wrong endpoint.
     */
    suspend fun takeThreeRequest(
        map1: Map<String, Any>,
        map2: Map<String, Any>,
        map3: Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>
    ): Triple<List<List<SpinnerData>>, ResponseGetCartReceipt, StoreModel>? {
        // The Triple follows the order action, action1, action2, so first holds the countries
        // lists, second the receipt and third the store.
        return callAsyncThreeRequest(
            requestHandler,
            action = {mService.getCountries(map1)},
            action1 = {mService.getReceipt(map2)},
            action2 = {mService.getStore(map3)}
        )
    }

    /**
     * Only this widget method requires a non-null storeId. The sale, search and department
     * variants accept null.
     */
    suspend fun getStoreWidgets(
        storeId : String,
        token : String,
        map : Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>
    ) : HomePageResponseModel? {
        // The arguments go out as storeId, map, token, which is not the order this method declares
        // them in.
        return callAsync(
            requestHandler,
            action = {mService.getWidgets(storeId, map, token)}
        )
    }

    /**
     * A null storeId is passed straight through to the service.
     */
    suspend fun getSaleWidgets(
        storeId : String?,
        token : String,
        map : Map<String, Any?>,
        requestHandler: MutableLiveData<RequestState>
    ) : HomePageResponseModel? {
        return callAsync(
            requestHandler,
            action = {mService.getSaleWidgets(storeId, map, token)}
        )
    }

    /**
     * This has the same shape as getSaleWidgets and differs only in the service method it calls.
     */
    suspend fun getSearchWidgets(
        storeId : String?,
        token : String,
        map : Map<String, Any?>,
        requestHandler: MutableLiveData<RequestState>
    ) : HomePageResponseModel? {
        return callAsync(
            requestHandler,
            action = {mService.getSearchWidgets(storeId, map, token)}
        )
    }

    /**
     * Both ids may be null, and each is forwarded unchanged in the same position.
     */
    suspend fun getDepartmentWidgets(
        storeId : String?,
        departmentId : String?,
        token : String,
        map : Map<String, Any?>,
        requestHandler: MutableLiveData<RequestState>
    ) : DepartmentPageResponseModel? {
        return callAsync(
            requestHandler,
            action = {mService.getDepartmentWidgets(storeId, departmentId, map, token)}
        )
    }

    /**
     * All values are passed as separate arguments and no query map is used.
     */
    suspend fun getProductDetails(
        storeId : String,
        productId: String,
        token: String,
        requestHandler: MutableLiveData<RequestState>
    ): ProductModel? {
        return callAsync(
            requestHandler,
            action = { mService.getProductDetails(storeId, productId, token) }
        )
    }

    /**
     * This takes only a token, so the result does not depend on a store or map.
     */
    suspend fun getTags(
        token: String,
        requestHandler: MutableLiveData<RequestState>
    ): List<TagModel>? {
        return callAsync(
            requestHandler,
            action = { mService.getTags(token) }
        )
    }


    /**
     * Of the methods that take a separate token, only this one accepts a null token.
     */
    suspend fun getDeliveryZone(
        storeId : String?,
        map: Map<String , Any>,
        token: String?,
        requestHandler: MutableLiveData<RequestState>
    ): DeliveryZoneResponseModel? {
        return callAsync(
            requestHandler,
            action = {mService.getDeliveryZone(storeId, map, token)}
        )
    }

    /**
     * A request model takes the place of a query map and is forwarded before the token.
     */
    suspend fun getBulkProductsByDepartment(
        storeId : String?,
        token : String,
        model: GetBulkProductsRequestModel,
        requestHandler: MutableLiveData<RequestState>
    ) : WidgetProductsResponseModel?{
        return callAsync(
            requestHandler,
            action = {mService.getBulkProductsByDepartment(storeId, model, token)}
            )
    }

    /**
     * mService.getStores takes map before token, the reverse of this signature.
     */
    suspend fun getStores(
        token : String,
        map : Map<String, Any?>,
        requestHandler: MutableLiveData<RequestState>
    ) : List<StoreModel>?{
        return callAsync(
            requestHandler,
            action = {mService.getStores(map,token)}
        )
    }

    /**
     * The explicit java.util.ArrayList import names the same class that Kotlin's ArrayList alias
     * points to on the JVM.
     */
    suspend fun getAddresses(
        map: Map<String , Any?>,
        requestHandler: MutableLiveData<RequestState>
    ) : ArrayList<SavedAddressModel>?{
        // The return type is a mutable list, so a caller can change the addresses it receives.
        return callAsync(
            requestHandler,
            action = {mService.getAddresses(map)}
        )
    }

    /**
     * The delete result is wrapped in ResponseModel.
     */
    suspend fun deleteAddress(
        map: Map<String , Any?>,
        requestHandler: MutableLiveData<RequestState>
    ) : ResponseModel<AddressDeleteResponseModel>?{
        // callAsyncReturnResponseModel gives the caller the ResponseModel itself rather than only
        // its payload, which is why the declared type is the wrapper.
        return callAsyncReturnResponseModel(
            requestHandler,
            action = {mService.deleteAddress(map)}
        )
    }

    /**
     * Adds the address, or with its id updates that one; the saved address comes back.
     */
    suspend fun saveAddress(
        map: Map<String , Any?>,
        requestHandler: MutableLiveData<RequestState>
    ) : SavedAddressModel?{
        return callAsync(
            requestHandler,
            action = {mService.saveAddress(map)}
        )
    }

    /**
     * The Pair follows the action order: first is the store from map1 and second is the settings
     * from map2. The trailing comma after requestHandler is valid Kotlin.
     */
    suspend fun getStoreAndStoreSettings(
        map1: Map<String, Any>,
        map2 :Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>,
    ): Pair<StoreModel, StoreSettingsModel>? {
        return callAsyncTwoRequest(
            requestHandler,
            action = {mService.getStore(map1)},
            action2 = {mService.getStoreSettings(map2)}
        )
    }

    /**
     * This reaches a different service method from the getReceipt call in takeThreeRequest,
     * although both yield ResponseGetCartReceipt.
     */
    suspend fun getOrderReceipt(
        map: Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>
    ): ResponseGetCartReceipt? {
        return callAsync(
            requestHandler,
            action = { mService.getOrderReceipt(map) }
        )
    }

    /**
     * Map values may be null here, unlike getDepartments and getStore, whose maps take only
     * non-null values.
     */
    suspend fun getCart(
        map: Map<String, Any?>,
        requestHandler: MutableLiveData<RequestState>
    ): CartInfo? {
        return callAsync(
            requestHandler,
            action = { mService.getCart(map) }
        )
    }

    suspend fun getDepartments(
        map: Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>
    ): BaseDepartmentModel? {
        return callAsync(
            requestHandler,
            action = { mService.getDepartments(map) }
        )
    }

    /**
     * This returns a CartInfo, the same type as getCart.
     */
    suspend fun setOrderKioskInfo(
        map: Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>
    ): CartInfo? {
        return callAsync(
            requestHandler,
            action = { mService.setOrderKioskInfo(map) }
        )
    }

    suspend fun getStore(
        map: Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>
    ): StoreModel? {
        return callAsync(
            requestHandler,
            action = {mService.getStore(map)}
        )
    }

    /**
     * This shares its payload type with removeCartItem but goes through
     * callAsyncReturnFullResponse and returns a wrapper whose payload may be null. Callers
     * therefore unwrap the two results differently.
     */
    suspend fun changeCartItemCount(
        map: Map<String, Any?>,
        requestHandler: MutableLiveData<RequestState>
    ): ResponseModel<ChangeCartItemCountResponseModel?>? {
        return callAsyncReturnFullResponse(
            requestHandler,
            action = { mService.changeCartItemCount(map) }
        )
    }

    suspend fun removeCartItem(
        map: Map<String, Any?>,
        requestHandler: MutableLiveData<RequestState>
    ): ChangeCartItemCountResponseModel? {
        // callAsync returns the bare model here, so the caller cannot see any ResponseModel
        // fields.
        return callAsync(
            requestHandler,
            action = { mService.removeCartItem(map) }
        )
    }

    /**
     * The payload type is nullable, so a non-null wrapper can still carry no order data.
     */
    suspend fun createPendingOrder(
        map: Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>
    ): ResponseModel<CreateOrderResponseModel?>? {
        return callAsyncReturnResponseModel(
            requestHandler,
            action = { mService.createPendingOrder(map) }
        )
    }

    /**
     * This returns a wrapper with a nullable PlaceOrderData and follows the same pattern as
     * createPendingOrder.
     */
    suspend fun placeOrder(
        map: Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>
    ): ResponseModel<PlaceOrderData?>? {
        return callAsyncReturnResponseModel(
            requestHandler,
            action = { mService.placeOrder(map) }
        )
    }

    /**
     * The declared type is Any?, so callers must cast the helper's result before reading saved
     * cards from it.
     */
    suspend fun getSavedCards(
        map: Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>
    ): Any? {
        return callAsyncReturnFullResponse(
            requestHandler,
            action = { mService.getSavedCards(map) }
        )
    }

    suspend fun checkBalanceResultSuccess(
        map: Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>
    ): SecureCheckBalanceResponseModel? {
        return callAsync(
            requestHandler,
            action = { mService.checkBalanceResultSuccess(map) }
        )
    }

    /**
     * This returns a bare PaymentSessionResponseModel. generateSession and postEbt return their
     * session model inside a ResponseModel.
     */
    suspend fun generatePaymentSession(
        map: Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>
    ): PaymentSessionResponseModel? {
        return callAsync(
            requestHandler,
            action = { mService.generatePaymentSession(map) }
        )
    }

    /**
     * This method and the four after it all return ResponseModel<Any?>?. Their payload is untyped,
     * so a caller can rely only on the wrapper unless it casts.
     */
    suspend fun createSetCardTips(
        map: Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>
    ): ResponseModel<Any?>? {
        return callAsyncReturnResponseModel(
            requestHandler,
            action = { mService.createSetCardTips(map) }
        )
    }

    suspend fun setCardCoupon(
        map: Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>
    ): ResponseModel<Any?>? {
        return callAsyncReturnResponseModel(
            requestHandler,
            action = { mService.setCardCoupon(map) }
        )
    }

    suspend fun setMemberShipId(
        map: Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>
    ): ResponseModel<Any?>? {
        return callAsyncReturnResponseModel(
            requestHandler,
            action = { mService.setMemberShipId(map) }
        )
    }

    suspend fun cancelPendingOrder(
        map: Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>
    ): ResponseModel<Any?>? {
        return callAsyncReturnResponseModel(
            requestHandler,
            action = { mService.cancelPendingOrder(map) }
        )
    }

    suspend fun createCheckCardPayment(
        map: Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>
    ): ResponseModel<Any?>? {
        return callAsyncReturnResponseModel(
            requestHandler,
            action = { mService.createCheckCardPayment(map) }
        )
    }

    /**
     * This returns the same wrapper type as paySecureInitiate.
     */
    suspend fun createPaySecurePayment(
        map: Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>
    ): ResponseModel<OrderPaymentDataState?>? {
        return callAsyncReturnResponseModel(
            requestHandler,
            action = { mService.createPaySecurePayment(map) }
        )
    }

    /**
     * The type argument is non-null SessionResponseModel, the same as in postEbt.
     */
    suspend fun generateSession(
        map: Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>
    ): ResponseModel<SessionResponseModel>? {
        return callAsyncReturnResponseModel(
            requestHandler,
            action = { mService.generateSession(map) }
        )
    }

    /**
     * A null map value compiles here, but Retrofit rejects it when the call is made, so the call
     * fails. The caller picks the endpoint here because url is passed straight to mService.
     */
    suspend fun postEbt(
        url: String,
        map: Map<String, Any?>,
        requestHandler: MutableLiveData<RequestState>
    ): ResponseModel<SessionResponseModel>? {
        return callAsyncReturnResponseModel(
            requestHandler,
            action = { mService.postEbt(url, map) }
        )
    }

    /**
     * Map values may be null here, while createPaySecurePayment takes only non-null values.
     */
    suspend fun paySecureInitiate(
        map: Map<String, Any?>,
        requestHandler: MutableLiveData<RequestState>
    ): ResponseModel<OrderPaymentDataState?>? {
        return callAsyncReturnResponseModel(
            requestHandler,
            action = { mService.paySecureInitiate(map) }
        )
    }

    suspend fun deleteCard(
        map: Map<String, Any>,
        requestHandler: MutableLiveData<RequestState>
    ): Any? {
        // The trailing lambda is the same action argument the other methods name explicitly. The
        // result is returned as Any?.
        return callAsync(requestHandler) { mService.deleteCard(map) }
    }

    /**
     * The url, token and model are forwarded unchanged, so the caller decides the endpoint and its
     * credentials. The result goes through callAsyncReturnFullResponse.
     */
    suspend fun heartlandRequest(
        url : String,
        token: String,
        heartlandRequestModel: HeartlandRequestModel,
        requestHandler: MutableLiveData<RequestState>
    ): HeartlandResponseModel? {
        return callAsyncReturnFullResponse(
            requestHandler,
            action = { mService.heartlandRequest(url, token, heartlandRequestModel) }
        )
    }

    /**
     * This overload and the next share a name. Kotlin picks this one when no url is given, and it
     * returns a Receipt through callAsync.
     */
    suspend fun addGiftCardToCart(
        model : AddGiftCardRequestModel,
        token: String,
        requestHandler: MutableLiveData<RequestState>
    ): Receipt? {
        return callAsync(
            requestHandler,
            action = { mService.addGiftCardToCart(model, token) }
        )
    }

    /**
     * With a url the service overload is chosen, and it returns an AddGiftCardResponseModel rather
     * than a Receipt.
     */
    suspend fun addGiftCardToCart(
        url : String,
        model : AddGiftCardRequestModel,
        token: String,
        requestHandler: MutableLiveData<RequestState>
    ): AddGiftCardResponseModel? {
        // Of the methods shown, only this one uses callToGo.
        return callToGo(
            requestHandler,
            action = { mService.addGiftCardToCart(url, model, token) }
        )
    }

    /**
     * giftCardId, mode and token are passed as separate arguments with no map, and the updated
     * Receipt comes back through callAsync.
     */
    suspend fun removeGiftCardToCart(
        giftCardId: String,
        mode: String,
        token: String,
        requestHandler: MutableLiveData<RequestState>
    ): Receipt? {
        return callAsync(
            requestHandler,
            action = { mService.removeGiftCardToCart(giftCardId, mode, token) }
        )
    }
}
