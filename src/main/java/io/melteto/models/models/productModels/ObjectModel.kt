package io.melteto.models.models.productModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import io.melteto.models.models.bannerModels.ActionModel

import kotlinx.parcelize.Parcelize

/**
 * A chip of a layout's object list (a category or a tag), also a product's category.
 */
@Parcelize
data class ObjectModel(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("entity") val entity: String? = null,
    @SerializedName("entityId") val entityId: String? = null,
    @SerializedName("isSelected") var isSelected: Boolean? = null,
    @SerializedName("action") val action: ActionModel? = null
) : Parcelable
