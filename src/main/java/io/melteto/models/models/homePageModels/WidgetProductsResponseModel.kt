package io.melteto.models.models.homePageModels

import com.google.gson.annotations.SerializedName

// Answer of the bulk products request: one entry per FilterBaseModel sent
data class WidgetProductsResponseModel(
    @SerializedName("widgets") val widgets: List<WidgetBaseProductsModel> = emptyList()
)
