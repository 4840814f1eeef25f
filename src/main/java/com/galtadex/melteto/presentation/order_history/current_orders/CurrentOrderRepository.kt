package com.galtadex.melteto.presentation.order_history.current_orders

import com.galtadex.melteto.base.model.BaseResponse
import com.galtadex.melteto.base.net.config.MelteToApiServices
import com.galtadex.melteto.base.utils.MelteToPrefs

class CurrentOrderRepository {

    /**
     * Ties the signed-in customer's cart to the current order, so that the products added next go
     * to that order. result 1 when the server agreed.
     */
    suspend fun setCartRelatedOrderID(orderId: String): BaseResponse =
        MelteToApiServices.setCartRelatedOrderSuspend(
            mapOf("params[token]" to MelteToPrefs.accessToken, "params[orderId]" to orderId)
        )
}
