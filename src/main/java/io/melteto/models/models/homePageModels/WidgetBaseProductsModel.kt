package io.melteto.models.models.homePageModels

import com.google.gson.annotations.SerializedName

import io.melteto.models.models.productModels.ProductModel

/**
 * The products loaded so far for one slider: key is the FilterBaseModel key it answers, total
 * the count the server has. requesting is true while the next page loads.
 */
data class WidgetBaseProductsModel(
    @SerializedName("key") val key: String = "",
    @SerializedName("products") val products: List<ProductModel> = emptyList(),
    @SerializedName("total") val total: Int = 0,
    var requesting: Boolean = false
) {
    // All products are loaded once as many as total are held
    val isLastPage: Boolean
        get() = products.size >= total
}
