package com.galtadex.melteto.ui.activities.cart

import androidx.recyclerview.widget.RecyclerView

import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.econo.storeList.EconoStoresListActivity

/** The cart's store: the saved cart's, else the store opened last. */
fun cartStoreId(): String? = MelteToPrefs.cartInfo?.storeId ?: MelteToPrefs.getLastSelectedStoreId()

/** "Start shopping" of the empty cart: back to the store, or to the store list when the store is not active. */
fun createEmptyCartAction(isStoreActive: Boolean, activity: CartActivityNew): () -> Unit = {
    if (isStoreActive) activity.finish() else EconoStoresListActivity.start(activity)
}

/** After a suggested product's count is sent: the list goes back to the cart's rows, where the product shows. */
fun addOrDeleteProductAction(activity: CartActivityNew) {
    activity.findViewById<RecyclerView>(R.id.cart_recycler_view).smoothScrollToPosition(0)
}
