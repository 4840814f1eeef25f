package com.galtadex.melteto.model.orderModels

/**
 * A delivery time period offered on the delivery form, for example "09:00 - 11:00"; the text
 * is sent as the cart's deliveryTimePeriod.
 */
data class ItemHourPeriod(val period: String) {
    override fun toString() = period
}
