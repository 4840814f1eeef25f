/*
 * Loads one store with its settings for a delivery mode and the saved address, and also changes
 * the quantities of cart items through the user service. getStoreData does the store work on an
 * IO-dispatched scope and, once the store and its settings load, starts a separate server check of
 * whether the cart can switch to the resolved mode. That check is the only store-side path that
 * writes the remembered mode after it is accepted. The remembered mode in preferences is shared:
 * getStoreData fills or corrects it, canCartSwitchToMode sets it, and changeItemCount sends it
 * with each request.
 */
package com.galtadex.melteto.presentation.store_details_main_tabs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.data.ItemAddress
import com.galtadex.melteto.data.data_source.address.AddressRepository
import com.galtadex.melteto.data.data_source.base.ResultOf
import com.galtadex.melteto.data.data_source.cart.CartEvent
import com.galtadex.melteto.data.data_source.cart.CartRepository
import com.galtadex.melteto.data.data_source.store.StoreRepository
import com.galtadex.melteto.presentation.store_details_main_tabs.state.StoreTabDataState
import com.galtadex.melteto.presentation.store_details_main_tabs.state.UnsupportedProductsState
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.base.BaseViewModel
import com.galtadex.melteto.utility.data.DataState

import io.melteto.models.enum_.PriceUnitType
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.utils.ColorUtility
import io.melteto.product.LEProductApplication

import java.math.BigDecimal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Publishes results through separate LiveData streams: the tab state or an error, unsupported
 * products from a mode check, cart events, a flag after each cart change, and products rejected as
 * coming from another store.
 */
class StoreDetailsMainTabsViewModel : BaseViewModel() {

    private val preferences = MelteToPrefs
    /**
     * Fed only by listenCartChanges, which posts every event from the cart repository's flow.
     */
    private val cartEventLiveData: MutableLiveData<CartEvent> = MutableLiveData()
    private val storeRepository = StoreRepository()
    private val addressRepository = AddressRepository
    private val cartRepository = CartRepository
    /**
     * Returns the mutable instance itself, so subscribers could also write to it.
     */
    fun subscribeToCartEvent(): MutableLiveData<CartEvent> = cartEventLiveData
    private var cartChangesJob: Job? = null
    /**
     * Adding Dispatchers.IO keeps viewModelScope's Job, so coroutines launched here are its
     * children and are cancelled when the ViewModel is cleared, but they run on the IO dispatcher.
     */
    val ioScope = CoroutineScope(viewModelScope.coroutineContext + Dispatchers.IO)
    /**
     * Posted with the bare store only when both the store and its settings load.
     */
    private val mutableStoreDataState = MutableLiveData<DataState<StoreModel>>()
    /**
     * Receives either the combined tab state or an error message from getStoreData.
     */
    private val mutableDataState = MutableLiveData<DataState<StoreTabDataState>>()
    private val unsupportedProductsDataState =
        MutableLiveData<DataState<UnsupportedProductsState>>()
    private val mutableCartItemCount = MutableLiveData<Int>()
    /**
     * Resolved through the property delegate on each access.
     */
    private val _service: UserService by UserServiceProvider
    /**
     * After each successful change or removal, carries the caller's isAddFromProductDetails flag.
     */
    private val _cartLiveData = MutableLiveData<Boolean>()
    /**
     * Holds the product whose set request failed with product-from-another-store; a retry with
     * replaceStore true sends force 1.
     */
    private val _productFromAnotherStoreLiveData = MutableLiveData<RecognizeProductModel>()
    val cartLiveData: LiveData<Boolean>
        get() = _cartLiveData

    val productFromAnotherStoreLiveData: LiveData<RecognizeProductModel>
        get() = _productFromAnotherStoreLiveData

    /**
     * Each call replaces the collector of the call before in viewModelScope.
     */
    fun listenCartChanges() {
        // Without the cancel, each earlier collector would keep running and every event would be
        // posted once per call.
        cartChangesJob?.cancel()
        cartChangesJob = viewModelScope.launch {
            cartRepository.listenChanges().collect {
                cartEventLiveData.postValue(it)
            }
        }
    }

    /**
     * The remembered mode is not written here; it changes only when the switch check in
     * canCartSwitchToMode succeeds.
     */
    fun changeMode(storeId: String?, mode: String) {
        getStoreData(storeId, mode)
    }

    fun setAddress(storeId: String?, address: ItemAddress) {
        // Saved before the reload, because getStoreData reads the address back from the
        // repository.
        addressRepository.setLocalAddress(
            latitude = address.latitude,
            longitude = address.longitude,
            addressLine = address.addressLine
        )
        // An empty mode resolves later. For example, with availableModes [delivery, pickup] and no
        // remembered mode, the remembered mode becomes delivery, and "" is not offered, so the tab
        // uses delivery.
        getStoreData(
            storeId,
            preferences.lastSelectedMode ?: "",
            ignoreSameMode = true
        )
    }


    /**
     * Remembered across calls, so later calls that pass a null id reload the same store.
     */
    private var storeId: String? = null

    fun getStoreData(storeId: String?, mode: String, ignoreSameMode: Boolean = false) {
        // Returns without loading only when neither a remembered store id nor a passed one exists;
        // a null id keeps the remembered one.
        if (this.storeId == null && storeId == null) return
        this.storeId = storeId ?: this.storeId
        // Network calls run off the main thread, which is why every result goes out with
        // postValue.
        ioScope.launch {
            try {
                // The address may be null, in which case latitude and longitude are sent as null.
                val address = addressRepository.getAddress()
                // Once set, the remembered id never returns to null, because a null argument keeps
                // the old value, so the !! holds after the guard.
                val responseStore = storeRepository.getStore(
                    storeId = this@StoreDetailsMainTabsViewModel.storeId!!,
                    mode = mode,
                    latitude = address?.latitude,
                    longitude = address?.longitude,
                )
                // Fetched after the store in sequence, even when the store call failed; its result
                // is then ignored.
                val storeSettingsResponse =
                    storeRepository.getStoreSettings(this@StoreDetailsMainTabsViewModel.storeId!!)
                // Outcomes: if the store fails, its error is posted; if the store loads but the
                // settings fail, the settings error is posted; if both load, the tab state and the
                // store are posted.
                if (responseStore is ResultOf.Success) {
                    val store = responseStore.value
                    if (storeSettingsResponse is ResultOf.Success) {
                        store.storeSettings = storeSettingsResponse.value
                        val color =
                            ColorUtility.getColorOrBlack(store.storeSettings?.appearanceHeader?.color)

                        val accentColor =
                            ColorUtility.getColorOrBlack(store.storeSettings?.appearanceTheme?.linkColor)
                        // With no remembered mode, or one the store no longer offers, the first
                        // available mode is remembered, or null if the list is empty. A null
                        // availableModes makes contains return null, which is not false, so the
                        // remembered mode is kept.
                        if (preferences.lastSelectedMode.isNullOrEmpty()) {
                            preferences.lastSelectedMode = store.availableModes?.getOrNull(0)
                        } else if (store.availableModes?.contains(preferences.lastSelectedMode) == false) {
                            preferences.lastSelectedMode = store.availableModes?.getOrNull(0)
                        }
                        // A requested mode the store does not offer gives way to the remembered one.
                        val mode = mode.takeIf { store.availableModes?.contains(it) != false } ?: preferences.lastSelectedMode ?: mode
                        // Uses the requested mode and the remembered id; the remembered mode changes
                        // only if the server allows the switch.
                        canCartSwitchToMode(mode, this@StoreDetailsMainTabsViewModel.storeId)
                        // Posted without waiting for the switch check, which runs in its own
                        // coroutine. The state carries the resolved mode, which can differ from
                        // the requested one.
                        mutableDataState.postValue(
                            DataState.data(
                                data = StoreTabDataState(
                                    store = store,
                                    mode = mode,
                                    userAddress = address,
                                    primaryThemeColor = color,
                                    accentColor = accentColor
                                )
                            )
                        )
                        mutableStoreDataState.postValue(DataState.data(data = store))
                    } else if (storeSettingsResponse is ResultOf.Failure) {
                        // Picks the first entry of errors, then error, then the literal fallback.
                        mutableDataState.postValue(
                            DataState.error(
                                storeSettingsResponse.errors?.getOrNull(0) ?: storeSettingsResponse.error ?: "Unknown error"
                            )
                        )
                    }
                } else if (responseStore is ResultOf.Failure) {
                    mutableDataState.postValue(
                        DataState.error(
                            responseStore.errors?.getOrNull(0) ?: responseStore.error ?: "Unknown error"
                        )
                    )
                }
            }
            catch (e: Exception){
                // Any exception from the address, store or settings calls collapses into this
                // generic message; the unsupported-products stream is not touched.
                mutableDataState.postValue(DataState.error("Unknown error"))
            }
        }

    }

    /**
     * Each result is posted as UnsupportedProductsState(products, remembered mode, requested
     * mode). After an accepted switch the last two fields are equal. After a refusal, a failure or
     * an exception, the remembered mode stays the old one.
     */
    private fun canCartSwitchToMode(mode: String?, _storeId: String?) {
        if (mode == null) return
        if (_storeId == null) return
        viewModelScope.launch {
            try {
                val address = addressRepository.getAddress()

                val response = cartRepository.canCartSwitchToMode(
                    storeId = _storeId,
                    mode = mode,
                    latitude = address?.latitude,
                    longitude = address?.longitude,
                    addressLine1 = address?.addressLine
                )
                if (response is ResultOf.Success) {
                    val result = response.value
                    // Only an exact 1.0 counts as allowed; any other value posts the server's list
                    // of unsupported products without changing the remembered mode.
                    if (result.canSwitch == 1.0 ) {
                        preferences.lastSelectedMode = mode
                        unsupportedProductsDataState.postValue(
                            DataState.data(
                                data = UnsupportedProductsState(null, preferences.lastSelectedMode,mode)
                            )
                        )
                    } else {
                        unsupportedProductsDataState.postValue(
                            DataState.data(
                                data = UnsupportedProductsState(
                                    result.unsupportedProducts, preferences.lastSelectedMode,mode
                                )
                            )
                        )
                    }
                } else if (response is ResultOf.Failure) {
                    unsupportedProductsDataState.postValue(
                        DataState.data(
                            data = UnsupportedProductsState(null, preferences.lastSelectedMode,mode)
                        )
                    )
                }
            }
            catch (e: Exception){
                unsupportedProductsDataState.postValue(
                    DataState.data(
                        data = UnsupportedProductsState(null, preferences.lastSelectedMode,mode)
                    )
                )
            }
        }

    }

    fun subscribeToUnsupportedProducts(): MutableLiveData<DataState<UnsupportedProductsState>> =
        unsupportedProductsDataState

    fun subscribeToStoreDataState(): MutableLiveData<DataState<StoreTabDataState>> =
        mutableDataState

    /**
     * Passes this ViewModel along with the arguments to addOrDeleteProductCoroutine, inside
     * viewModelScope.
     */
    fun addOrDeleteProduct(
        count: BigDecimal,
        product: RecognizeProductModel,
        replaceStore: Boolean,
    ) {
        viewModelScope.launch {
            addOrDeleteProductCoroutine(
                count = count,
                product = product,
                viewModel = this@StoreDetailsMainTabsViewModel,
                replaceStore = replaceStore
            )
        }
    }

    fun productNotAdded() {
        cartRepository.productNotAdded()
    }

    /**
     * The request sends product.quantityInCart as the quantity, so callers set the wanted amount
     * on the product before calling.
     */
    fun changeItemCount(
        product: RecognizeProductModel,
        modifications: List<String>? = null,
        isAddFromProductDetails: Boolean = false,
        replaceStore: Boolean = false
    ) {
        launch {
            // Selected units take precedence over the product's default units. Only LB maps to
            // weight; every other result, including a failed lookup, maps to each.
            val priceUnitType = PriceUnitType.findByValue(product.selectedPriceUnits ?: product.priceUnits)
            val priceUnits = when (priceUnitType) {
                PriceUnitType.LB -> "weight"
                else -> "each"
            }
            val quantityInCart = product.quantityInCart
            val productId = product.id
            val modificationId = product.modification?.id
            // Keys use bracketed form-field names; force is 1 only when replaceStore is true.
            val params = mutableMapOf<String, Any?>(
                "action" to "set-product-to-cart",
                "sequence" to "set-product-to-cart",
                "params[storeProductId]" to productId,
                "params[quantity]" to quantityInCart,
                "params[unit_mode]" to priceUnits,
                "params[force]" to if (replaceStore) 1 else 0,
                "params[token]" to MelteToPrefs.accessToken,
                "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
            )
            // For example, ["a","b"] becomes params[modifications][0]=a and
            // params[modifications][1]=b.
            modifications?.forEachIndexed { index, s ->
                params["params[modifications][$index]"] = s
            }
            if (!modificationId.isNullOrEmpty()) {
                params["params[modificationId]"] = modificationId
            }
            // The mode is sent only when one is remembered.
            MelteToPrefs.lastSelectedMode?.let {
                params["params[mode]"] = MelteToPrefs.lastSelectedMode
            }

            val response = _service.changeCartItemCount(params, requestLiveData)
            val data = response?.data
            // Without data, only the product-from-another-store error, matched ignoring case, is
            // acted on; any other error, or a null response, changes nothing here.
            if (data == null) {
                val errorMessage = response?.error ?: ""
                if (errorMessage.equals(
                        "product-from-another-store",
                        true
                    )
                ) {
                    _productFromAnotherStoreLiveData.postValue(product)
                    cartRepository.productFromAnotherStore(product)
                }
            } else {
                // Looks up the server's copy of this product in the returned cart by id.
                val temp = data.cart.temporaryProducts?.firstOrNull { it.id == product.id }
                // For example, a full quantity of 3.0 with approxWeight "0.5" gives 1.5; a missing
                // or unparsable weight gives 0.0.
                if (product.hasModifications) {
                    product.quantityFullInCart =
                        (temp?.quantityFullInCart ?: 0.0) * (temp?.settings?.approxWeight?.toDoubleOrNull() ?: 0.0)
                } else {
                    // A product absent from the returned cart is set to zero.
                    product.quantityInCart = temp?.quantityInCart ?: BigDecimal.ZERO
                }
                // The local product list, the saved cart, the flag and the repository are all
                // updated with the server's cart.
                LEProductApplication.instance.addProductToCartItems(product)
                MelteToPrefs.cartInfo = data.cart
                _cartLiveData.postValue(isAddFromProductDetails)
                cartRepository.setCart(data.cart)
            }
        }
    }

    /**
     * Removes the product, or the modification given by its modificationId, from the cart; a null
     * result leaves local state untouched.
     */
    fun removeItem(
        item: RecognizeProductModel,
        isAddFromProductDetails: Boolean = false
    ) {
        launch {
            val params = mutableMapOf<String, Any?>(
                "action" to "remove-product-from-cart",
                "sequence" to "remove-product-from-cart",
                "params[storeProductId]" to item.id,
                "params[token]" to MelteToPrefs.accessToken,
                "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
            )
            val modificationId = item.modification?.id
            if (!modificationId.isNullOrEmpty()) {
                params["params[modificationId]"] = modificationId
            }
            val data = _service.removeCartItem(params, requestLiveData)
            if (data != null) {
                // Both quantity fields are zeroed before the product is written back to the local
                // list, so it shows as out of the cart.
                item.quantityFullInCart = 0.0
                item.quantityInCart = BigDecimal.ZERO
                LEProductApplication.instance.addProductToCartItems(item)
                MelteToPrefs.cartInfo = data.cart
                cartRepository.removeItemFromCart(item)
                _cartLiveData.postValue(isAddFromProductDetails)
                cartRepository.setCart(data.cart)
            }
        }
    }
}
