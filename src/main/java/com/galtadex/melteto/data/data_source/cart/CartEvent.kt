package com.galtadex.melteto.data.data_source.cart

import com.galtadex.melteto.model.cartModels.CartInfo

import io.melteto.models.models.productModels.RecognizeProductModel

/**
 * What CartRepository.listenChanges announces.
 */
sealed class CartEvent {

    /** The cart is now this one (also saved in MelteToPrefs.cartInfo). */
    data class CartInfoChanged(val cartInfo: CartInfo?) : CartEvent()

    /** The product was not added; productFromAnotherStore when the cart holds another store's. */
    data class ProductNotAdded(val product: RecognizeProductModel, val productFromAnotherStore: Boolean) : CartEvent()

    object ProductNotRemoved : CartEvent()
}
