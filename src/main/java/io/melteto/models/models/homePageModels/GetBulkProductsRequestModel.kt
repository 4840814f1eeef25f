package io.melteto.models.models.homePageModels

import com.google.gson.annotations.SerializedName

// Body of the bulk products request
data class GetBulkProductsRequestModel(
    @SerializedName("mode") val mode: String?,
    @SerializedName("filter") val filter: List<FilterBaseModel>
)
