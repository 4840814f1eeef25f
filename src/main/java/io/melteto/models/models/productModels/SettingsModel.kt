/*
 * A product's approximate weight plus its quantity and weight bounds, nested as QtyModel and
 * WeightModel.
 */
package io.melteto.models.models.productModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class SettingsModel(
    @SerializedName("approxWeight") val approxWeight: String? = null,
    @SerializedName("qty") val qty: QtyModel? = null,
    @SerializedName("weight") val weight: WeightModel? = null
) : Parcelable
