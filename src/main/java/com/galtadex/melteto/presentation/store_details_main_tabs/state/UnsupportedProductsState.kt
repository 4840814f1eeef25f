package com.galtadex.melteto.presentation.store_details_main_tabs.state

import io.melteto.models.models.productModels.RecognizeProductModel

/**
 * A mode switch's answer: the cart's products the requested mode does not offer (null when it can
 * switch), with the mode before and the mode asked for.
 */
data class UnsupportedProductsState(
    val unsupportedProducts: List<RecognizeProductModel>?,
    val lastSelectedMode: String?,
    val requestedMode: String?
)
