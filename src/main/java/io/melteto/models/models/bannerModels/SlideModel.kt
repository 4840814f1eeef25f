package io.melteto.models.models.bannerModels

import com.google.gson.annotations.SerializedName

// One picture of a banner and what tapping it does
data class SlideModel(
    @SerializedName("image") val image: String? = null,
    @SerializedName("action") val action: ActionModel? = null
)
