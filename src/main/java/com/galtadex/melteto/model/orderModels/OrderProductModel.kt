/*
 * Holds one product line of an order, filled from JSON by Gson and passed between Android
 * components as a Parcelable; only the two discount totals are read-only with explicit snake_case
 * keys.
 */
package com.galtadex.melteto.model.orderModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import io.melteto.models.models.productModels.DiscountModel

import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every constructor property, so the nested model types must be parcelable too.
 */
@Parcelize
data class OrderProductModel(

    var orderProductId: String? = null,

    var storeProductId: String? = null,

    var categoryId: String? = null,

    var replacementId: String? = null,

    var replacementType: String? = null,

    var status: String? = null,

    var title: String? = null,

    var volume: String? = null,

    var price: String? = null,

    var packModel: PackModel? = null,

    var priceUnit: String? = null,

    var quantity: String? = null,

    var image: String? = null,

    var itemType: String? = null,

    @SerializedName("price_total_before_discount")
    val priceTotalBeforeDiscount: String? = null,

    @SerializedName("price_total_after_discount")
    val priceTotalAfterDiscount: String? = null,

    var discount: DiscountModel? = null,

    var replacement: ReplacementModel? = null

) : Parcelable
