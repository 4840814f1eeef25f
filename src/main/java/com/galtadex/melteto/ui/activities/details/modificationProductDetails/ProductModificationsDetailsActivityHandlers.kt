package com.galtadex.melteto.ui.activities.details.modificationProductDetails

import com.galtadex.melteto.R
import com.galtadex.melteto.data.data_source.cart.CartEvent
import com.galtadex.melteto.presentation.custom_view.CartView

/** A changed cart updates the toolbar's cart badge (the number of products in it). */
internal fun ProductModificationsDetailsActivity.collectCartChanges(): suspend (CartEvent) -> Unit = { event ->
    if (event is CartEvent.CartInfoChanged) {
        findViewById<CartView>(R.id.toolbarCartView).setProductCount(event.cartInfo?.temporaryProducts?.size)
    }
}
