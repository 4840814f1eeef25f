package io.melteto.models.models.homePageModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Which products a request or a screen is about. projectBy names a product projection
 * ("similar", "suggested"); xtdApiKey is the product that projection starts from.
 */
@Parcelize
data class FilterModel(
    @SerializedName("projectBy") val projectBy: String? = null,
    @SerializedName("departmentId") var departmentId: String? = null,
    @SerializedName("categoryId") var categoryId: String? = null,
    @SerializedName("tagId") val tagId: String? = null,
    @SerializedName("tagIds") var tagIds: List<String>? = null,
    @SerializedName("search") val search: String? = null,
    @SerializedName("userSearch") var userSearch: String? = null,
    @SerializedName("upcSearch") var upcSearch: String? = null,
    @SerializedName("xtdApiKey") val xtdApiKey: String? = null
) : Parcelable
