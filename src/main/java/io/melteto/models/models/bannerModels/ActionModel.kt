package io.melteto.models.models.bannerModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import io.melteto.models.models.homePageModels.FilterModel

import kotlinx.parcelize.Parcelize

/**
 * What a tap does: type is a BannerActionType value; LINK opens link, FILTER opens filter.
 */
@Parcelize
data class ActionModel(
    @SerializedName("type") val type: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("filter") val filter: FilterModel? = null
) : Parcelable
