// Stand-in for the Firebase Analytics events of the cart (an analytics service is not rebuilt here): each event is
// only logged with android.util.Log (tag "AnalyticsUtility"), nothing is sent.
package com.galtadex.melteto.firebace

import android.util.Log

import com.galtadex.melteto.model.cartModels.CartInfo

class AnalyticsUtility private constructor() {

    companion object {
        private const val TAG = "AnalyticsUtility"

        fun createAnalyticsUtility(): AnalyticsUtility = AnalyticsUtility()
    }

    fun initiateCheckout(cartInfo: CartInfo) = log("begin_checkout", cartInfo)

    fun viewCart(cartInfo: CartInfo) = log("view_cart", cartInfo)

    private fun log(event: String, cartInfo: CartInfo) {
        Log.i(TAG, "$event store=${cartInfo.storeId} items=${cartInfo.totalCount} value=${cartInfo.orderTotalPrice} currency=${cartInfo.currency}")
    }
}
