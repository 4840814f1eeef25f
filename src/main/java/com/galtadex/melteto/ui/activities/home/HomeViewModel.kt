/*
 * Fetches the store and its settings for HomeActivity in one service call and publishes the pair
 * in liveData. The call reports to mainRequestLiveData, so its loading and errors drive the whole
 * screen.
 */
package com.galtadex.melteto.ui.activities.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.data.data_source.address.AddressRepository
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.base.BaseViewModel

import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel

import kotlinx.coroutines.launch

/**
 * HomeActivity's store: the store and its settings, fetched together (get-store, get-store-settings)
 * for the address's coordinates when there are any.
 */
class HomeViewModel : BaseViewModel() {

    val addressRepository = AddressRepository

    private val _service: UserService by UserServiceProvider

    private val _liveData = MutableLiveData<Pair<StoreModel?, StoreSettingsModel?>>()
    val liveData: LiveData<Pair<StoreModel?, StoreSettingsModel?>>
        get() = _liveData

    fun getStoreAndStoreSettings(storeId: String?, latitude: Double?, longitude: Double?, params: HashMap<String, Any>?) {
        val storeMap = hashMapOf<String, Any>(
            "action" to "get-store",
            "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
        )
        // Without a store id, the server has only the location, if any, to pick a store.
        storeId?.let { storeMap["params[storeId]"] = it }
        // Coordinates are sent only when both are present, as strings.
        if (latitude != null && longitude != null) {
            storeMap["params[location][latitude]"] = latitude.toString()
            storeMap["params[location][longitude]"] = longitude.toString()
        }
        // Caller params go in last and override any key set above.
        params?.let { storeMap.putAll(it) }
        val settingsMap = hashMapOf<String, Any>(
            "action" to "get-store-settings",
            "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
        )
        // The settings request gets only the store id.
        storeId?.let { settingsMap["params[storeId]"] = it }
        launch {
            // A null answer leaves liveData holding its previous pair.
            _service.getStoreAndStoreSettings(storeMap, settingsMap, mainRequestLiveData)?.let { _liveData.value = it }
        }
    }
}
