/*
 * Loads and changes the cart screen's data through UserService and publishes the results in
 * LiveData that the screen observes. Each call runs in a coroutine started with launch and reports
 * its progress either to mainRequestLiveData, which drives the whole screen, or to
 * requestLiveData. The cart fetch, the count changes, the removals and the order unlink all end in
 * showCart. showCart sets cartLiveData and switches the main state to EMPTY or SUCCESS. isLoaded
 * records whether the store and the cart have each arrived once.
 */
package com.galtadex.melteto.ui.activities.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData

import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.data.data_source.cart.CartRepository
import com.galtadex.melteto.model.cartModels.CartInfo
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.base.BaseViewModel

import io.melteto.models.enum_.PriceUnitType
import io.melteto.models.enum_.StoreMode
import io.melteto.models.models.RequestState
import io.melteto.models.models.homePageModels.FilterBaseModel
import io.melteto.models.models.homePageModels.GetBulkProductsRequestModel
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel
import io.melteto.product.LEProductApplication

import java.math.BigDecimal

import kotlinx.coroutines.launch

/**
 * The cart screen's calls: the cart's store, the cart (its call fills the screen: mainRequestLiveData,
 * EMPTY for a cart without products), count changes and removals (each answers with the cart),
 * the suggested products (one page) and leaving the current order the cart adds to.
 */
class CartViewModel : BaseViewModel() {

    private val _service: UserService by UserServiceProvider

    /**
     * Holds the store and its settings as one pair, and either side can be null.
     */
    private val _storeLiveData = MutableLiveData<Pair<StoreModel?, StoreSettingsModel?>>()
    val storeLiveData: LiveData<Pair<StoreModel?, StoreSettingsModel?>> get() = _storeLiveData

    private val _cartLiveData = MutableLiveData<CartInfo?>()
    val cartLiveData: LiveData<CartInfo?> get() = _cartLiveData

    private val _widgetProductsWithPaging3LiveData = MutableLiveData<PagingData<ProductModel>>()
    val widgetProductsWithPaging3LiveData: LiveData<PagingData<ProductModel>> get() = _widgetProductsWithPaging3LiveData

    /**
     * True from the start of removeCartRelatedOrderId until its call returns, whether or not a
     * cart came back.
     */
    private val _newOrderRequestInProgress = MutableLiveData<Boolean>()
    val newOrderRequestInProgress: LiveData<Boolean> get() = _newOrderRequestInProgress

    // Store loaded, cart loaded.
    private val _isLoaded = MutableLiveData(Pair(false, false))
    /**
     * Each flag is only ever set to true in this class, so once the pair reads (true, true) it
     * stays that way.
     */
    val isLoaded: LiveData<Pair<Boolean, Boolean>> get() = _isLoaded

    /** The store and its settings; isMainRequest reports the call to mainRequestLiveData instead of requestLiveData. */
    fun getStoreAndStoreSettings(
        storeId: String?,
        isMainRequest: Boolean,
        latitude: Double?,
        longitude: Double?,
        params: HashMap<String, Any>?
    ) {
        // Caller params are merged last, so their keys override storeId and location; for example,
        // params holding "params[storeId]" replaces the one set from storeId.
        val storeMap = hashMapOf<String, Any>(
            "action" to "get-store",
            "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
        )
        storeId?.let { storeMap["params[storeId]"] = it }
        // Location is sent only when both coordinates are known, and as strings, so 40.5 becomes
        // "40.5". A single coordinate is dropped.
        if (latitude != null && longitude != null) {
            storeMap["params[location][latitude]"] = latitude.toString()
            storeMap["params[location][longitude]"] = longitude.toString()
        }
        params?.let { storeMap.putAll(it) }
        // The settings request carries only the store id, never the location or the extra params.
        val settingsMap = hashMapOf<String, Any>(
            "action" to "get-store-settings",
            "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
        )
        storeId?.let { settingsMap["params[storeId]"] = it }
        launch {
            // A null result leaves storeLiveData and the store flag unchanged, so isLoaded keeps
            // reporting the store as not loaded.
            _service.getStoreAndStoreSettings(storeMap, settingsMap, if (isMainRequest) mainRequestLiveData else requestLiveData)
                ?.let {
                    // The !! holds because _isLoaded is created with a value and is never set to
                    // null; copy keeps the cart flag as it was.
                    _isLoaded.value = _isLoaded.value!!.copy(first = true)
                    _storeLiveData.value = it
                }
        }
    }

    fun getCart() {
        launch {
            // Uses mainRequestLiveData, so loading and errors of this call fill the whole screen
            // rather than a side indicator.
            val cart = _service.getCart(
                mapOf(
                    "action" to "get-cart",
                    "sequence" to "get-cart",
                    "params[token]" to MelteToPrefs.accessToken,
                    "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
                ),
                mainRequestLiveData
            ) ?: return@launch
            _isLoaded.value = _isLoaded.value!!.copy(second = true)
            showCart(cart)
        }
    }

    /** Sends item.quantityInCart as the item's count. */
    fun changeItemCount(item: RecognizeProductModel, mode: StoreMode?) {
        // unit_mode prefers selectedPriceUnits over priceUnits. For example, selected null and
        // priceUnits LB gives "weight", and any other unit gives "each".
        val params = mutableMapOf<String, Any?>(
            "action" to "set-product-to-cart",
            "sequence" to "set-product-to-cart",
            "params[storeProductId]" to item.id,
            "params[quantity]" to item.quantityInCart,
            "params[unit_mode]" to if (PriceUnitType.findByValue(item.selectedPriceUnits ?: item.priceUnits) == PriceUnitType.LB) "weight" else "each",
            "params[force]" to 0,
            "params[token]" to MelteToPrefs.accessToken,
            "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
        )
        // modificationId is added only when the item has one, so the server can tell one variant
        // of the same product from another.
        item.modification?.id?.let { params["params[modificationId]"] = it }
        mode?.let { params["params[mode]"] = it.value }
        launch {
            // Only a response carrying data updates the item and the cart. A failure is reported
            // to requestLiveData and leaves the shown cart as it was.
            _service.changeCartItemCount(params, requestLiveData)?.data?.let { changed(item, it.cart) }
        }
    }

    fun removeItem(item: RecognizeProductModel) {
        val params = mutableMapOf<String, Any?>(
            "action" to "remove-product-from-cart",
            "sequence" to "remove-product-from-cart",
            "params[storeProductId]" to item.id,
            "params[token]" to MelteToPrefs.accessToken,
            "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
        )
        // Sends the same modification key as the count change, so the removal targets the same
        // variant.
        item.modification?.id?.let { params["params[modificationId]"] = it }
        launch {
            _service.removeCartItem(params, requestLiveData)?.let { changed(item, it.cart) }
        }
    }

    /** The suggested products, as one page. */
    fun getBulkProductsByDepartmentWithPaging3(id: String?, mode: String?, filters: List<FilterBaseModel>) {
        launch {
            // The request's state goes to requestLiveData, so a failure here does not replace the
            // cart screen.
            _service.getBulkProductsByDepartment(id, "Bearer ${MelteToPrefs.accessToken}", GetBulkProductsRequestModel(mode, filters), requestLiveData)
                ?.let { response ->
                    // One page: nothing comes before or after it.
                    _widgetProductsWithPaging3LiveData.value = PagingData.from(
                        response.widgets.flatMap { it.products },
                        LoadStates(LoadState.NotLoading(false), LoadState.NotLoading(true), LoadState.NotLoading(true))
                    )
                }
        }
    }

    /** The cart stops adding to the current order: the next checkout places a new order. */
    fun removeCartRelatedOrderId() {
        // Set before the coroutine starts, so the in-progress state shows at once.
        _newOrderRequestInProgress.value = true
        launch {
            _service.getCart(
                mapOf(
                    "action" to "remove-cart-related-order",
                    "sequence" to "remove-cart-related-order",
                    "params[token]" to MelteToPrefs.accessToken,
                    "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
                ),
                requestLiveData
            )?.let { showCart(it) }
            // Reset after the call whether it returned a cart or null.
            _newOrderRequestInProgress.value = false
        }
    }

    // The product cards elsewhere learn the item's new count; the cart is kept and shown.
    private fun changed(item: RecognizeProductModel, cart: CartInfo) {
        // The count comes from the first server cart row with the item's id. If no row matches, as
        // after a removal, the count becomes zero.
        item.quantityInCart = cart.temporaryProducts?.firstOrNull { it.id == item.id }?.quantityInCart ?: BigDecimal.ZERO
        // The item's count is updated before it is handed to the application, so the application
        // receives the server's count.
        LEProductApplication.instance.addProductToCartItems(item)
        CartRepository.setCart(cart)
        showCart(cart)
    }

    private fun showCart(cart: CartInfo) {
        _cartLiveData.value = cart
        // A null or empty product list gives EMPTY, so the screen shows its empty view instead of
        // the list.
        mainRequestLiveData.value = if (cart.temporaryProducts.isNullOrEmpty()) RequestState.EMPTY else RequestState.SUCCESS
    }
}
