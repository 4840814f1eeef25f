package com.galtadex.melteto.model.orderModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * One of the customer's saved addresses.
 */
@Parcelize
data class SavedAddressModel(
    @SerializedName("alias") val alias: String? = null,
    @SerializedName("firstLine") val firstLine: String? = null,
    @SerializedName("secondLine") val secondLine: String? = null,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("id") val id: String? = null
) : Parcelable
