package com.galtadex.melteto.presentation.order_delivery

import android.location.Geocoder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.galtadex.melteto.data.data_source.address.AddressRepository
import com.galtadex.melteto.data.data_source.base.ResultOf
import com.galtadex.melteto.model.cartModels.CartInfo
import com.galtadex.melteto.model.orderModels.ItemDate
import com.galtadex.melteto.model.orderModels.ItemHourPeriod
import com.galtadex.melteto.model.orderModels.SavedAddressModel
import com.galtadex.melteto.utility.data.DataState
import io.melteto.models.enum_.StoreMode
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The delivery form's state: the address, the delivery days (the next seven, today first) and
 * their time periods, the notification choices. Apply saves them on the cart (set-cart-info,
 * mode delivery) and then reports addressWasSaved.
 */
class OrderDeliveryViewModel : ViewModel() {

    private val state = MutableLiveData<OrderDeliveryState>()
    val errorLiveData = MutableLiveData<DataState<Unit>>()
    val addressWasSaved = MutableLiveData<DataState<Boolean>>()

    private var latitude: Double? = null
    private var longitude: Double? = null
    private var selectedPeriod: ItemHourPeriod? = null
    private val notifications = mutableMapOf<String, Boolean>()

    /** The chosen delivery day. */
    val dateDate: ItemDate? get() = state.value?.dateItemList?.firstOrNull { it.isSelected }

    fun subscribeToDataState(): LiveData<OrderDeliveryState> = state

    /** The cart's address (else the last chosen one) and contact fields, the days and periods. */
    fun setCardInfo(cartInfo: CartInfo?, geocoder: Geocoder) {
        val address = AddressRepository.getAddress()
        latitude = cartInfo?.deliveryAddressLatitude?.toDoubleOrNull() ?: address?.latitude
        longitude = cartInfo?.deliveryAddressLongitude?.toDoubleOrNull() ?: address?.longitude
        val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
        val calendar = Calendar.getInstance()
        val dates = (0 until 7).map {
            val item = ItemDate(
                dayFormat.format(calendar.time),
                SimpleDateFormat("EEE", Locale.getDefault()).format(calendar.time),
                calendar.get(Calendar.DAY_OF_MONTH).toString(),
                isSelected = it == 0
            )
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            item
        }
        val periods = (9 until 21 step 2).map { ItemHourPeriod(String.format(Locale.ROOT, "%02d:00 - %02d:00", it, it + 2)) }
        selectedPeriod = periods.first()
        state.value = OrderDeliveryState(
            address1 = cartInfo?.deliveryAddressFirstLine.takeUnless { it.isNullOrEmpty() }
                ?: address?.addressLine ?: geocoder.addressLine(latitude, longitude),
            address2 = cartInfo?.deliveryAddressSecondLine,
            firstName = cartInfo?.customerFirstName,
            lastName = cartInfo?.customerLastName,
            email = cartInfo?.customerEmail,
            dateItemList = dates,
            hourPeriodList = periods
        )
    }

    fun setNotificationEmailState(checked: Boolean) { notifications["email"] = checked }

    fun setNotificationCallState(checked: Boolean) { notifications["call"] = checked }

    fun setNotificationSmsState(checked: Boolean) { notifications["sms"] = checked }

    fun onDateItemClicked(item: ItemDate) {
        val current = state.value ?: return
        state.value = current.copy(dateItemList = current.dateItemList.map { it.copy(isSelected = it.date == item.date) })
    }

    fun onHourPeriodSelected(period: ItemHourPeriod?) {
        selectedPeriod = period
    }

    fun selectAddress(addressLine: String?, latitude: Double?, longitude: Double?) {
        this.latitude = latitude
        this.longitude = longitude
        state.value = state.value?.copy(address1 = addressLine)
    }

    fun selectAddress(model: SavedAddressModel) {
        latitude = model.latitude
        longitude = model.longitude
        state.value = state.value?.copy(address1 = model.firstLine, address2 = model.secondLine)
    }

    fun onApplyClicked(address2: String, firstName: String, lastName: String, phone: String, email: String, instructions: String) {
        addressWasSaved.value = DataState(loading = true)
        viewModelScope.launch {
            val result = setCartInfo(
                StoreMode.Delivery.value,
                mapOf(
                    "deliveryAddressFirstLine" to state.value?.address1,
                    "deliveryAddressSecondLine" to address2,
                    "deliveryAddressLatitude" to latitude,
                    "deliveryAddressLongitude" to longitude,
                    "customerFirstName" to firstName,
                    "customerLastName" to lastName,
                    "customerPhoneNumber" to phone,
                    "customerEmail" to email,
                    "deliveryInstructions" to instructions,
                    "deliveryDate" to dateDate?.date,
                    "deliveryTimePeriod" to selectedPeriod?.period
                    // setCartInfo wraps each key in params[...], giving params[checkoutNotificationMethods][email]
                ) + notifications.map { "checkoutNotificationMethods][${it.key}" to if (it.value) 1 else 0 }
            )
            when (result) {
                is ResultOf.Success -> addressWasSaved.value = DataState.data(true)
                is ResultOf.Failure -> {
                    addressWasSaved.value = DataState()
                    errorLiveData.value = DataState.error(result.errors?.joinToString() ?: result.error ?: "")
                }
            }
        }
    }
}

class OrderDeliveryViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = OrderDeliveryViewModel() as T
}
