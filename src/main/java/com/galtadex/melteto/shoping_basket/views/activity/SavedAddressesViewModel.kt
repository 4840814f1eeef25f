/*
 * Builds the form-style parameter maps for the address service calls. It runs each call inside
 * launch and posts any non-null response to the matching LiveData. Every call passes
 * mainRequestLiveData to the service, and the activity uses that same LiveData for its empty
 * state. A null response posts nothing, so observers are not called and the screen keeps its
 * previous data.
 */
package com.galtadex.melteto.shoping_basket.views.activity

import androidx.lifecycle.MutableLiveData
import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.model.AddressDeleteResponseModel
import com.galtadex.melteto.model.baseModel.ResponseModel
import com.galtadex.melteto.model.orderModels.SavedAddressModel
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.base.BaseViewModel
import kotlinx.coroutines.launch

/**
 * Loads, saves and removes the customer's saved addresses through the user service, then posts the
 * results to LiveData that the activity observes.
 */
class SavedAddressesViewModel : BaseViewModel() {
    private val _service by UserServiceProvider
    private val _addressesListLiveData = MutableLiveData<ArrayList<SavedAddressModel>>()
    private val _deleteAddressLiveData = MutableLiveData<ResponseModel<AddressDeleteResponseModel>>()
    /**
     * Receives the address returned by saveAddress.
     */
    private val _saveAddressLiveData = MutableLiveData<SavedAddressModel>()

    /**
     * Returns the mutable LiveData itself, so observers and any other holder share one instance.
     */
    fun getAddressesListLiveData(): MutableLiveData<ArrayList<SavedAddressModel>> {
        return _addressesListLiveData
    }

    fun getDeleteAddressLiveData(): MutableLiveData<ResponseModel<AddressDeleteResponseModel>> {
        return _deleteAddressLiveData
    }

    fun getSaveAddressLiveData(): MutableLiveData<SavedAddressModel> {
        return _saveAddressLiveData
    }

    fun getAddresses() {
        launch {
            // The action and sequence values are identical strings. The token is read from prefs
            // on each call, so a changed token is used on the next load.
            val parameter = mapOf(
                "action" to "get-customer-saved-addresses",
                "sequence" to "get-customer-saved-addresses",
                "params[token]" to MelteToPrefs.accessToken,
                "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
            )

            val response = _service.getAddresses(parameter, mainRequestLiveData)
            // postValue delivers the list to observers later on the main thread. If several values
            // are posted before that dispatch, only the last one is delivered.
            response?.let { _addressesListLiveData.postValue(it) }
        }
    }

    fun deleteAddress(firstLine: String?) {
        launch {
            // filterValues removes keys whose value is null. A missing userId, or a null
            // firstLine, is left out of the request instead of being sent as the text "null".
            val parameter = mapOf(
                "action" to "remove-customer-address",
                "sequence" to "remove-customer-address",
                "params[userId]" to MelteToPrefs.getUserSecureData()?.userId,
                "params[token]" to MelteToPrefs.accessToken,
                "params[firstLine]" to firstLine,
                "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
            ).filterValues { it != null }

            val response = _service.deleteAddress(parameter, mainRequestLiveData)
            // The raw response is posted; the activity checks its result field for 1 before
            // reloading.
            response?.let {
                _deleteAddressLiveData.postValue(it)
            }
        }
    }

    /** Adds the address, or the one of its id (an edited address) changes to it. */
    fun saveAddress(address: SavedAddressModel) {
        launch {
            // Because null values are filtered out, a new address with no id is sent without
            // params[id]. Any other null field is likewise omitted rather than sent empty.
            val parameter = mapOf(
                "action" to "save-customer-address",
                "sequence" to "save-customer-address",
                "params[token]" to MelteToPrefs.accessToken,
                "params[id]" to address.id,
                "params[alias]" to address.alias,
                "params[firstLine]" to address.firstLine,
                "params[secondLine]" to address.secondLine,
                "params[latitude]" to address.latitude,
                "params[longitude]" to address.longitude,
                "params[email]" to address.email,
                "params[phone]" to address.phone,
                "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
            ).filterValues { it != null }

            val response = _service.saveAddress(parameter, mainRequestLiveData)
            response?.let { _saveAddressLiveData.postValue(it) }
        }
    }
}
