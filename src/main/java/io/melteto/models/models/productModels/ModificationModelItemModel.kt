package io.melteto.models.models.productModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * One choice of a modification group; price is what it adds to the product's price.
 */
@Parcelize
data class ModificationModelItemModel(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("price") val price: Double? = null
) : Parcelable
