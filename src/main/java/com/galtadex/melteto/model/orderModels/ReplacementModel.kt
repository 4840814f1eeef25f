package com.galtadex.melteto.model.orderModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/** The product that replaced an order product. */
@Parcelize
data class ReplacementModel(
    @SerializedName("image") val image: String? = null
) : Parcelable
