package com.galtadex.melteto.presentation.order_delivery.adapter

import android.content.Context
import android.widget.ArrayAdapter
import com.galtadex.melteto.model.orderModels.ItemHourPeriod

/**
 * The delivery time periods of the spinner; each row is the resource's TextView showing the
 * period. The listener is kept for the caller's choice callback (the spinner's own listener
 * reports selections).
 */
class DeliveryTimePeriodSpinnerAdapter(
    context: Context,
    resource: Int,
    val listener: EventListener
) : ArrayAdapter<ItemHourPeriod>(context, resource) {

    interface EventListener {
        fun onPeriodSelected(itemHourPeriod: ItemHourPeriod?)
    }

    /** The periods shown. */
    var periods: List<ItemHourPeriod> = emptyList()
        private set

    fun submitData(list: List<ItemHourPeriod>) {
        periods = list
        clear()
        addAll(list)
    }
}
