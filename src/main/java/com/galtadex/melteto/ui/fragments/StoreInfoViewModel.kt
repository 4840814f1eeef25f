/*
 * Loads a store's delivery zone for StoreInfoFragment. getDeliveryZone runs the service call
 * inside launch and posts a non-null result to deliveryZoneLiveData, which the fragment observes.
 */
package com.galtadex.melteto.ui.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.base.BaseViewModel
import io.melteto.models.models.storeModels.DeliveryZoneResponseModel
import kotlinx.coroutines.launch

class StoreInfoViewModel : BaseViewModel() {

    private val _service: UserService by UserServiceProvider
    private val _deliveryZoneLiveData: MutableLiveData<DeliveryZoneResponseModel> = MutableLiveData()
    val deliveryZoneLiveData: LiveData<DeliveryZoneResponseModel>
        get() = _deliveryZoneLiveData

    fun getDeliveryZone(storeId: String?) {
        launch {
            // Only id, longitude and latitude are requested, with deliveryRegions expanded, which
            // is what the fragment reads.
            val params = mutableMapOf<String, String>().apply {
                put("fields", "id,longitude,latitude")
                put("expand", "deliveryRegions")
            }

            val response = _service.getDeliveryZone(
                storeId = storeId,
                map = params,
                token = MelteToPrefs.accessToken,
                requestHandler = mainRequestLiveData
            )

            // A null response leaves the LiveData untouched, so the observer is not triggered, and
            // postValue may be called from any thread.
            if (response != null) {
                _deliveryZoneLiveData.postValue(response)
            }
        }
    }
}
