package com.galtadex.melteto.data.data_source.address

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.galtadex.melteto.base.utils.MelteToPrefs

import io.melteto.models.models.userModels.AddressModel

/**
 * The delivery address the stores are looked up for: kept in MelteToPrefs and announced to
 * subscribers, who get the saved one first.
 */
object AddressRepository {

    val preferences = MelteToPrefs

    private val address = MutableLiveData(preferences.lastSelectedAddress)

    fun subscribeToAddress(): LiveData<AddressModel?> = address

    fun getAddress(): AddressModel? = preferences.lastSelectedAddress

    /**
     * Saves the address and announces it (from any thread). withGoToStore marks an address found
     * by GPS on the store list; nothing acts on it yet.
     */
    fun setLocalAddress(
        latitude: Double?,
        longitude: Double?,
        addressLine: String?,
        withGoToStore: Boolean = false
    ) {
        val model = AddressModel(addressLine = addressLine, latitude = latitude, longitude = longitude)
        preferences.lastSelectedAddress = model
        address.postValue(model)
    }
}
