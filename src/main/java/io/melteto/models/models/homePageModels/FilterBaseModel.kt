package io.melteto.models.models.homePageModels

import com.google.gson.annotations.SerializedName

/**
 * One entry of a bulk products request: a page (limit, offset) of the products filter selects.
 * key comes back on the answer's entry. needFilters, withTotal, showFirst and isSuggested are
 * flags for the server.
 */
data class FilterBaseModel(
    @SerializedName("key") val key: String? = null,
    @SerializedName("limit") val limit: Int = 0,
    @SerializedName("offset") val offset: Int = 0,
    @SerializedName("filter") val filter: FilterModel? = null,
    @SerializedName("needFilters") val needFilters: Boolean = false,
    @SerializedName("withTotal") val withTotal: Boolean = false,
    @SerializedName("showFirst") val showFirst: Boolean = false,
    @SerializedName("isSuggested") val isSuggested: Boolean = false
)
