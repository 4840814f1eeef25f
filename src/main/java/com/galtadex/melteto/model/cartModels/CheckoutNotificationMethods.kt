package com.galtadex.melteto.model.cartModels

import java.io.Serializable

/**
 * The cart's notification choices (CartInfo.checkoutNotificationMethods); its fields are not read.
 */
class CheckoutNotificationMethods : Serializable
