/*
 * Holds the delivery form's state. loadCartInfo fills it from the cart, the stored address and the
 * store's work periods; date clicks and period and address choices then edit it; onApplyClicked
 * sends everything through setCartInfo. The shown fields live in the state LiveData, while the
 * coordinates, the chosen period, the periods per day and the notification flags live in private
 * fields that only the request reads. onDateItemClicked and selectAddress change nothing until
 * loadCartInfo's coroutine has set a state.
 */
package com.galtadex.melteto.presentation.order_delivery

import android.location.Geocoder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.galtadex.melteto.data.data_source.address.AddressRepository
import com.galtadex.melteto.data.data_source.base.ResultOf
import com.galtadex.melteto.data.data_source.store.StoreRepository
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
 * The delivery form's state: the address, the delivery days (those of the next seven on which the
 * store opens) and their time periods, the notification choices. Apply saves them on the cart
 * (set-cart-info, mode delivery) and then reports addressWasSaved.
 */
class OrderDeliveryViewModel : ViewModel() {

    /**
     * Null until the end of loadCartInfo's coroutine.
     */
    private val state = MutableLiveData<OrderDeliveryState>()
    /**
     * Carries the joined server errors, or the failure message, of a failed apply.
     */
    val errorLiveData = MutableLiveData<DataState<Unit>>()
    /**
     * Goes loading, then data(true) on success, or an empty DataState on failure to end the
     * loading.
     */
    val addressWasSaved = MutableLiveData<DataState<Boolean>>()

    /**
     * The coordinates sent with the address; they are kept outside the state because the form does
     * not show them.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    /**
     * Null when no period is available; a null period leaves deliveryTimePeriod out of the
     * request.
     */
    private var selectedPeriod: ItemHourPeriod? = null
    /**
     * The periods of each day keyed by ItemDate.date, so a date click swaps the list without
     * recomputing it.
     */
    private var periodsByDate = mapOf<String, List<ItemHourPeriod>>()
    /**
     * Holds only the switches the user touched; untouched methods are not sent.
     */
    private val notifications = mutableMapOf<String, Boolean>()

    /** The chosen delivery day. */
    val selectedDate: ItemDate? get() = state.value?.dateItemList?.firstOrNull { it.isSelected }

    fun subscribeToDataState(): LiveData<OrderDeliveryState> = state

    /**
     * The cart's address (else the last chosen one) and contact fields, the days and periods: the
     * days of the next seven on which the cart's store opens, each cut into two-hour periods
     * inside its opening hours (read as the store-info sheet reads them, whatever the network
     * country countryCode), today's periods already begun left out; the first day and period chosen.
     */
    fun loadCartInfo(cartInfo: CartInfo?, geocoder: Geocoder, countryCode: String) {
        // The cart's coordinates win only when they parse as numbers; a blank or non-numeric
        // string falls back to the stored address.
        val address = AddressRepository.getAddress()
        latitude = cartInfo?.deliveryAddressLatitude?.toDoubleOrNull() ?: address?.latitude
        longitude = cartInfo?.deliveryAddressLongitude?.toDoubleOrNull() ?: address?.longitude
        viewModelScope.launch {
            // Any failure, thrown or a non-Success result, leaves store null; every day then has
            // no periods, and the day list comes out empty.
            val store = runCatching { StoreRepository().getStore(cartInfo?.storeId) }.getOrNull() as? ResultOf.Success
            val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
            val calendar = Calendar.getInstance()
            // Minutes since midnight now; for example, 14:35 gives 875.
            val now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
            // The calendar starts at today and moves one day per step, so index 0 is today.
            val days = (0 until 7).map { day ->
                val item = ItemDate(
                    dayFormat.format(calendar.time),
                    SimpleDateFormat("EEE", Locale.getDefault()).format(calendar.time),
                    calendar.get(Calendar.DAY_OF_MONTH).toString()
                )
                // Each work period on this weekday is cut into 120-minute slots, the last one cut
                // short at the end. For example, 09:00–14:00 gives 09:00 - 11:00, 11:00 - 13:00
                // and 13:00 - 14:00. Today keeps only starts after now: at 10:30 (630), the 540
                // start is dropped and 660 and 780 are kept.
                val periods = store?.value?.workPeriods.orEmpty().filter { period -> period.dayOfWeek(countryCode) == calendar.get(Calendar.DAY_OF_WEEK) }
                    .flatMap { period ->
                        val end = period.endTime.minutes()
                        (period.startTime.minutes() until end step 120).filter { start -> day > 0 || start > now }
                            .map { start -> ItemHourPeriod("${start.time()} - ${minOf(start + 120, end).time()}") }
                    }
                // Advances after the day has been read; Calendar rolls month and year ends over.
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                item to periods
            }.filter { it.second.isNotEmpty() }
            // Each step is a different day, so the keys do not collide.
            periodsByDate = days.associate { it.first.date to it.second }
            // Only the first remaining day is selected; that is not today when today has no slots
            // left.
            val dates = days.mapIndexed { index, it -> it.first.copy(isSelected = index == 0) }
            val periods = days.firstOrNull()?.second.orEmpty()
            selectedPeriod = periods.firstOrNull()
            // An empty cart first line falls back to the stored address line, then to a geocoder
            // lookup at the coordinates.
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
    }

    /** Minutes of the day of "HH:mm". */
    private fun String?.minutes() = this?.split(":")?.let { it[0].toInt() * 60 + it[1].toInt() } ?: 0

    /** "HH:mm" of minutes of the day. */
    private fun Int.time() = String.format(Locale.ROOT, "%02d:%02d", this / 60, this % 60)

    /**
     * Sent as 1 when checked and 0 when unchecked.
     */
    fun setNotificationEmailState(checked: Boolean) { notifications["email"] = checked }

    fun setNotificationCallState(checked: Boolean) { notifications["call"] = checked }

    fun setNotificationSmsState(checked: Boolean) { notifications["sms"] = checked }

    fun onDateItemClicked(item: ItemDate) {
        val current = state.value ?: return
        // A date missing from the map gives an empty period list.
        val periods = periodsByDate[item.date].orEmpty()
        // As the form's spinner: a new list of periods starts at its first.
        if (periods != current.hourPeriodList) selectedPeriod = periods.firstOrNull()
        // Marks exactly the clicked date as selected.
        state.value = current.copy(dateItemList = current.dateItemList.map { it.copy(isSelected = it.date == item.date) }, hourPeriodList = periods)
    }

    fun onHourPeriodSelected(period: ItemHourPeriod?) {
        selectedPeriod = period
    }

    /**
     * Changes only the first line and the coordinates; address2 stays as it was.
     */
    fun selectAddress(addressLine: String?, latitude: Double?, longitude: Double?) {
        this.latitude = latitude
        this.longitude = longitude
        state.value = state.value?.copy(address1 = addressLine)
    }

    /**
     * Replaces both address lines along with the coordinates.
     */
    fun selectAddress(model: SavedAddressModel) {
        latitude = model.latitude
        longitude = model.longitude
        state.value = state.value?.copy(address1 = model.firstLine, address2 = model.secondLine)
    }

    fun onApplyClicked(address2: String, firstName: String, lastName: String, phone: String, email: String, instructions: String) {
        addressWasSaved.value = DataState(loading = true)
        viewModelScope.launch {
            // setCartInfo drops the null values, such as a missing date, period or coordinates, so
            // those params are not sent.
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
                    "deliveryDate" to selectedDate?.date,
                    "deliveryTimePeriod" to selectedPeriod?.period
                    // setCartInfo wraps each key in params[...], giving params[checkoutNotificationMethods][email]
                ) + notifications.map { "checkoutNotificationMethods][${it.key}" to if (it.value) 1 else 0 }
            )
            // On failure, the server's errors are joined with ", " before the call's message is
            // used, and "" is used when both are null.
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

/**
 * Ignores modelClass and always builds an OrderDeliveryViewModel, so the cast is unchecked.
 */
class OrderDeliveryViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = OrderDeliveryViewModel() as T
}
