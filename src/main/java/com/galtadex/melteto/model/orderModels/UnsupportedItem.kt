package com.galtadex.melteto.model.orderModels

import io.melteto.models.models.productModels.RecognizeProductModel

import java.io.Serializable

/**
 * The cart's products a requested mode does not offer, handed to UnsupportedProductsActivity.
 */
data class UnsupportedItem(val items: ArrayList<RecognizeProductModel>) : Serializable
