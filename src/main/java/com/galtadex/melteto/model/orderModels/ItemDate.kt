package com.galtadex.melteto.model.orderModels

/**
 * A delivery day offered on the delivery form: date is sent as the cart's deliveryDate
 * (yyyy-MM-dd), dayOfWeek and dayOfMonth are what the day's card shows.
 */
data class ItemDate(
    val date: String,
    val dayOfWeek: String,
    val dayOfMonth: String,
    val isSelected: Boolean = false
)
