package com.galtadex.melteto.model.orderModels

/**
 * What the shipping form shows: the address lines and the customer's name and email.
 */
data class OrderShippingState(
    val address1: String? = null,
    val address2: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null
)
