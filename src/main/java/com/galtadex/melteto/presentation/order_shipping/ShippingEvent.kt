package com.galtadex.melteto.presentation.order_shipping

/**
 * What the shipping form does next: NavigateNext opens the shipping details once the form was
 * saved on the cart.
 */
sealed class ShippingEvent {
    object NavigateNext : ShippingEvent()
}
