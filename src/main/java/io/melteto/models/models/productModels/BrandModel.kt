/*
 * A product's brand; ProductModel carries it, and its title becomes
 * RecognizeProductModel.brandTitle.
 */
package io.melteto.models.models.productModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class BrandModel(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null
) : Parcelable
