package io.melteto.models.models.productModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import java.io.Serializable

/**
 * A discount as the cart and order lines carry it. Serializable because RecognizeProductModel
 * (inside CartInfo) is.
 */
@Parcelize
data class DiscountModel(
    @SerializedName("exist") val exist: Boolean = false,
    @SerializedName("title") val title: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("start") val start: String? = null,
    @SerializedName("finish") val finish: String? = null,
    @SerializedName("storeId") val storeId: String? = null,
    @SerializedName("value") val value: String? = null
) : Parcelable, Serializable
