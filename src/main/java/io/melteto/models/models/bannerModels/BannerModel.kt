/*
 * The slides of one banner, listed by a banner container widget.
 */
package io.melteto.models.models.bannerModels

import com.google.gson.annotations.SerializedName

data class BannerModel(
    @SerializedName("slides") val slides: List<SlideModel>? = null
)
