/*
 * A product tag with an id, title and icon, listed in ProductModel.tags but not copied into
 * RecognizeProductModel.
 */
package io.melteto.models.models.productModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class TagModel(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("icon") val icon: String? = null
) : Parcelable
