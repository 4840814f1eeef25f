package com.galtadex.melteto.model.orderModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/** A bag or pack of an order: qty at price each, total. */
@Parcelize
data class PackModel(
    @SerializedName("title") val title: String? = null,
    @SerializedName("qty") val qty: Float? = null,
    @SerializedName("price") val price: Double? = null,
    @SerializedName("total") val total: Double? = null
) : Parcelable
