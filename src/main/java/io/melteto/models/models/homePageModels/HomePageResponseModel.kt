package io.melteto.models.models.homePageModels

import com.google.gson.annotations.SerializedName

// A page of widgets (home, sale, search)
data class HomePageResponseModel(
    @SerializedName("layout") var layout: List<LayoutModel> = emptyList()
)
