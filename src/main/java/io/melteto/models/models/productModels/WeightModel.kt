/*
 * Weight bounds of a product as strings; ProductModel flattens them into RecognizeSettingsModel's
 * weight fields.
 */
package io.melteto.models.models.productModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class WeightModel(
    @SerializedName("initial") val initial: String? = null,
    @SerializedName("max") val max: String? = null,
    @SerializedName("min") val min: String? = null,
    @SerializedName("step") val step: String? = null
) : Parcelable
