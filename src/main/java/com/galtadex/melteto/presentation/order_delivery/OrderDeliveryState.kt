package com.galtadex.melteto.presentation.order_delivery

import com.galtadex.melteto.model.orderModels.ItemDate
import com.galtadex.melteto.model.orderModels.ItemHourPeriod

/**
 * What the delivery form shows: the address lines, the customer's name and email, the delivery
 * days and the time periods of the chosen day.
 */
data class OrderDeliveryState(
    val address1: String? = null,
    val address2: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val dateItemList: List<ItemDate> = emptyList(),
    val hourPeriodList: List<ItemHourPeriod> = emptyList()
)
