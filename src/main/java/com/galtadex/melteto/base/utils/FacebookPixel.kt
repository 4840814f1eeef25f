package com.galtadex.melteto.base.utils

import android.util.Log

import io.melteto.models.models.productModels.RecognizeProductModel

/**
 * Stand-in for the Facebook app-events pixel: the events are only logged (tag "FacebookPixel"),
 * nothing is sent.
 */
object FacebookPixel {

    private const val TAG = "FacebookPixel"

    fun addedToCart(storeTitle: String?, item: RecognizeProductModel, currency: String?) {
        Log.i(TAG, "AddToCart store=$storeTitle product=${item.id} quantity=${item.quantityInCart} price=${item.price} currency=$currency")
    }

    fun initiatedCheckout(count: Int) {
        Log.i(TAG, "InitiatedCheckout items=$count")
    }
}
