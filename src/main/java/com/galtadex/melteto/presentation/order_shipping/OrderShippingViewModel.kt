/*
 * Keeps the shipping form's fields in shipping, a copy of the last state posted, because later
 * address changes and the save build on it. getData fills it from the stored cart. setAddressData
 * and selectAddress swap the address. setCartOrderShippingInfo sends it with the form's other
 * fields through setCartInfo. The coordinates are kept apart and sent with the address.
 */
package com.galtadex.melteto.presentation.order_shipping

import android.location.Geocoder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.data.ItemAddress
import com.galtadex.melteto.data.data_source.address.AddressRepository
import com.galtadex.melteto.data.data_source.base.ResultOf
import com.galtadex.melteto.model.orderModels.OrderShippingState
import com.galtadex.melteto.model.orderModels.SavedAddressModel
import com.galtadex.melteto.presentation.order_delivery.addressLine
import com.galtadex.melteto.presentation.order_delivery.setCartInfo
import com.galtadex.melteto.utility.data.DataState
import io.melteto.models.enum_.StoreMode
import kotlinx.coroutines.launch

/**
 * The shipping form's address and contact fields, from the stored cart (else the last chosen
 * address). Saving them on the cart (set-cart-info, mode shipping) emits ShippingEvent.NavigateNext.
 */
class OrderShippingViewModel : ViewModel() {

    /**
     * Every emission is a data state; loading and errors go to event instead.
     */
    private val state = MutableLiveData<DataState<OrderShippingState>>()
    private val event = MutableLiveData<DataState<ShippingEvent>>()
    /**
     * Starts empty, so an address chosen before getData builds on blank fields.
     */
    private var shipping = OrderShippingState()
    private var latitude: Double? = null
    private var longitude: Double? = null

    fun subscribeToDataState(): LiveData<DataState<OrderShippingState>> = state

    fun subscribeToEvent(): LiveData<DataState<ShippingEvent>> = event

    fun getData(geocoder: Geocoder) {
        val cart = MelteToPrefs.cartInfo
        val address = AddressRepository.getAddress()
        // The cart's coordinates win only when they parse as numbers; otherwise the stored
        // address's are used.
        latitude = cart?.deliveryAddressLatitude?.toDoubleOrNull() ?: address?.latitude
        longitude = cart?.deliveryAddressLongitude?.toDoubleOrNull() ?: address?.longitude
        // An empty cart first line falls back to the stored address line, then to a geocoder
        // lookup at the coordinates.
        post(OrderShippingState(
            address1 = cart?.deliveryAddressFirstLine.takeUnless { it.isNullOrEmpty() }
                ?: address?.addressLine ?: geocoder.addressLine(latitude, longitude),
            address2 = cart?.deliveryAddressSecondLine,
            firstName = cart?.customerFirstName,
            lastName = cart?.customerLastName,
            email = cart?.customerEmail
        ))
    }

    /**
     * A null itemAddress clears the first line and both coordinates; address2 and the contact
     * fields stay.
     */
    fun setAddressData(itemAddress: ItemAddress?) {
        latitude = itemAddress?.latitude
        longitude = itemAddress?.longitude
        post(shipping.copy(address1 = itemAddress?.addressLine))
    }

    /**
     * A saved address replaces both lines and the coordinates.
     */
    fun selectAddress(model: SavedAddressModel) {
        latitude = model.latitude
        longitude = model.longitude
        post(shipping.copy(address1 = model.firstLine, address2 = model.secondLine))
    }

    /**
     * The first address line comes from the state; the second line and the contact come from the
     * arguments.
     */
    fun setCartOrderShippingInfo(
        phone: String, email: String, lastName: String, firstName: String, address2: String,
        deliveryInstruction: String, selectedReplacementList: List<String>
    ) {
        // Goes loading before the request, so the screen can wait on the same LiveData for the
        // outcome.
        event.value = DataState(loading = true)
        viewModelScope.launch {
            val result = setCartInfo(
                StoreMode.Shipping.value,
                mapOf(
                    "deliveryAddressFirstLine" to shipping.address1,
                    "deliveryAddressSecondLine" to address2,
                    "deliveryAddressLatitude" to latitude,
                    "deliveryAddressLongitude" to longitude,
                    "customerFirstName" to firstName,
                    "customerLastName" to lastName,
                    "customerPhoneNumber" to phone,
                    "customerEmail" to email,
                    "deliveryInstructions" to deliveryInstruction
                )
            )
            // The server's errors are joined with ", " before the call's message is used, and ""
            // is used when both are null.
            event.value = when (result) {
                is ResultOf.Success -> DataState.data(ShippingEvent.NavigateNext)
                is ResultOf.Failure -> DataState.error(result.errors?.joinToString() ?: result.error ?: "")
            }
        }
    }

    /**
     * All state changes pass through here, so shipping and the emitted state stay equal.
     */
    private fun post(newState: OrderShippingState) {
        shipping = newState
        state.value = DataState.data(newState)
    }
}
