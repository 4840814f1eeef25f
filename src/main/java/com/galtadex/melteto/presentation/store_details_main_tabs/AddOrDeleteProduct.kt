package com.galtadex.melteto.presentation.store_details_main_tabs

import java.math.BigDecimal

import io.melteto.models.models.productModels.RecognizeProductModel

/**
 * Sets the product's quantity in the cart: zero removes it, any other count is sent as its quantity.
 */
fun addOrDeleteProductCoroutine(
    count: BigDecimal,
    product: RecognizeProductModel,
    viewModel: StoreDetailsMainTabsViewModel,
    replaceStore: Boolean
) {
    if (count.signum() == 0) {
        viewModel.removeItem(product)
    } else {
        product.quantityInCart = count
        viewModel.changeItemCount(product, replaceStore = replaceStore)
    }
}
