/*
 * NewDiscountModel holds the dates, value and settings, DiscountSettingsModel holds the products
 * covered, and DiscountAmountModel holds the threshold. ProductModel.recognizeProductModel turns a
 * NewDiscountModel into a DiscountModel: it reads an exist of 1 as true and drops settings.
 */
package io.melteto.models.models.productModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * A product's discount. exist is 1 or 0.
 */
@Parcelize
data class NewDiscountModel(
    @SerializedName("exist") val exist: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("start") val start: String? = null,
    @SerializedName("finish") val finish: String? = null,
    @SerializedName("storeId") val storeId: String? = null,
    @SerializedName("value") val value: String? = null,
    @SerializedName("settings") val settings: DiscountSettingsModel? = null
) : Parcelable

/**
 * storeProducts are the products the discount applies to; amount gives "buy min, get product".
 */
@Parcelize
data class DiscountSettingsModel(
    @SerializedName("amount") val amount: DiscountAmountModel? = null,
    @SerializedName("storeProducts") val storeProducts: List<ProductModel>? = null
) : Parcelable

/**
 * min and product stay strings as the JSON gives them; nothing here parses them into numbers.
 */
@Parcelize
data class DiscountAmountModel(
    @SerializedName("min") val min: String? = null,
    @SerializedName("product") val product: String? = null
) : Parcelable
