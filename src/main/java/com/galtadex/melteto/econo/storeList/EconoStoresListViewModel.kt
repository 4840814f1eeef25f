/*
 * Holds the state of the store list screen. It fetches stores for a location, keeps the full list
 * plus a filtered copy, and exposes the filtered copy, the cart item count and the delivery zone
 * as LiveData. filterStores works only once getStores has posted a full list. listenCartChanges
 * mirrors cart totals from the cart repository's event stream. Each network call runs in a
 * coroutine started with launch and reports its request state through a request LiveData.
 */
package com.galtadex.melteto.econo.storeList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.data.data_source.cart.CartEvent
import com.galtadex.melteto.data.data_source.cart.CartRepository
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.base.BaseViewModel

import io.melteto.models.models.storeModels.DeliveryZoneResponseModel
import io.melteto.models.models.storeModels.StoreModel

import kotlinx.coroutines.launch

class EconoStoresListViewModel : BaseViewModel() {
    private val _service by UserServiceProvider

    /**
     * Holds the full result of the last successful getStores. Every filter starts from this list,
     * so filters never narrow each other's output.
     */
    private val _stores = MutableLiveData<List<StoreModel>>()
    private val _storesFilter = MutableLiveData<List<StoreModel>>()
    val storesFilter: LiveData<List<StoreModel>> = _storesFilter

    private val _cartItemCount = MutableLiveData<Int?>()
    val cartItemCount: LiveData<Int?> = _cartItemCount

    private val _deliveryZoneLiveData = MutableLiveData<DeliveryZoneResponseModel?>()
    val deliveryZoneLiveData: LiveData<DeliveryZoneResponseModel?> = _deliveryZoneLiveData

    fun getDeliveryZone(storeId: String?) {
        launch {
            val queryParams = mapOf(
                "fields" to "id,longitude,latitude",
                "expand" to "deliveryRegions"
            )
            val response = _service.getDeliveryZone(
                storeId,
                queryParams,
                MelteToPrefs.accessToken,
                requestLiveData
            )

            // A null response leaves the previous zone in place rather than clearing it.
            response?.let { _deliveryZoneLiveData.postValue(it) }
        }
    }

    fun listenCartChanges() {
        launch {
            CartRepository.listenChanges().collect { event
                ->
                when (event) {
                    is CartEvent.CartInfoChanged -> {
                        // A null cartInfo posts null, so observers must handle a missing count.
                        _cartItemCount.postValue(event.cartInfo?.totalCount)
                    }

                    else -> {

                    }
                }
            }
        }
    }

    fun getStores(latitude: Double?, longitude: Double?, isMainRequest: Boolean) {
        launch {
            val data = mapOf(
                "latitude" to latitude,
                "longitude" to longitude
            )
            // Fall back to the application key when the user has no access token
            val token = if (MelteToPrefs.accessToken != null)
                String.format("Bearer %s", MelteToPrefs.accessToken)
            else
                String.format("Bearer %s", ConfigResourcesManager.NET_APPLICATION_KEY)

            val response: List<StoreModel>? =
                _service.getStores(token, data, if (isMainRequest) mainRequestLiveData else requestLiveData)

            response?.let { stores
                ->
                _stores.postValue(stores)
                // Both lists are reset to the new result, so any active filter is dropped until
                // filterStores runs again.
                _storesFilter.postValue(stores)
            }
        }
    }

    /**
     * Example: text "caf" with mode "delivery" keeps a store titled "Café Uno" only if its
     * availableModes contains "delivery". Mode "all" skips the mode check, null text matches every
     * title, and a null title never matches.
     */
    fun filterStores(text: String?, mode: String){
        // Reads value, which a postValue from getStores sets only after the main thread processes
        // it. Does nothing while no stores have loaded.
        _stores.value?.let{ storesList ->
            val filteredList = storesList.filter { store ->
                (store.title?.lowercase()?.contains(text?.lowercase() ?: "") ?: false)
                        && (if(mode != "all") (store.availableModes?.contains(mode) ?: false) else true)
            }

            _storesFilter.postValue(filteredList)
        }

    }
}
