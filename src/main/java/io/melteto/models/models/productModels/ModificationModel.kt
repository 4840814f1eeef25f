package io.melteto.models.models.productModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * A modification group of a product. It shows only while relationships is satisfied: op "or"
 * needs one of items selected elsewhere, any other op needs all of them.
 */
@Parcelize
data class ModificationModel(
    @SerializedName("title") val title: String? = null,
    @SerializedName("items") val items: List<ModificationModelItemModel>? = null,
    @SerializedName("choice") val choice: ChoiceModel? = null,
    @SerializedName("showImages") val showImages: Boolean = false,
    @SerializedName("relationships") val relationships: RelationshipsModel? = null
) : Parcelable

/**
 * type is a ChoiceTypeEnum value; a group is required when min has a value.
 */
@Parcelize
data class ChoiceModel(
    @SerializedName("type") val type: String? = null,
    @SerializedName("min") val min: String? = null
) : Parcelable

@Parcelize
data class RelationshipsModel(
    @SerializedName("op") val op: String? = null,
    @SerializedName("items") val items: List<String>? = null
) : Parcelable
