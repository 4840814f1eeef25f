package com.galtadex.melteto.model.cartModels

import com.google.gson.annotations.SerializedName

import io.melteto.models.models.productModels.RecognizeProductModel

/**
 * One page of a product list with its title and the list's total (total_2).
 */
data class FrequentlyOrderedResponseModel(
    @SerializedName("title") val title: String? = null,
    @SerializedName("total_2") val total_2: Int? = null,
    @SerializedName("products") val products: List<RecognizeProductModel> = emptyList()
)
