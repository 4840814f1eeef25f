/*
 * Reopens a past order's store for a new order. It records the order id as the cart's related
 * order, fetches the store, saves the order's address locally and in preferences, then starts
 * HomeActivity on the UI thread. Any step whose result isn't 1 ends the call quietly.
 */
package com.galtadex.melteto.presentation.order_history_details

import com.google.gson.Gson
import com.galtadex.melteto.R
import com.galtadex.melteto.base.net.config.MelteToApiServices
import com.galtadex.melteto.base.utils.DialogUtils
import com.galtadex.melteto.base.utils.LastSelectedOrderAddress
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.data.data_source.address.AddressRepository
import com.galtadex.melteto.model.orderModels.CurrentOrderModel
import com.galtadex.melteto.presentation.order_history.current_orders.CurrentOrderRepository
import com.galtadex.melteto.ui.activities.home.HomeActivity

import io.melteto.models.models.storeModels.StoreModel
import kotlinx.coroutines.CancellationException

suspend fun OrderHistoryDetailsActivity.openRelatedOrder(currentOrder: CurrentOrderModel?){
    // A network or JSON failure is told to the user in a dialog; a cancellation ends the call.
    try {
        // A null order or a null order id ends the call with no dialog.
        val curOrder=currentOrder?:return
        if (curOrder.id==null)return
        // set related order id
        val relatedOrderID=CurrentOrderRepository().setCartRelatedOrderID(curOrder.id.toString())
        // Any result other than 1 stops here, before the store is fetched.
        if (relatedOrderID.result!=1)return
        // /set related order id

        // get store details
        val storeDetails = MelteToApiServices.getStoreSuspendGeneric(mapOf("params[storeId]" to curOrder.storeId))
        // A store result other than 1 also ends quietly, after the related order id has already
        // been set.
        if (storeDetails.result==1){
            // define related order address
            val relatedOrderAddress=LastSelectedOrderAddress(
                address = curOrder.address,
                additionalInfo = curOrder.address2,
                lat = "${curOrder.lat ?: 0.0}",
                lon = "${curOrder.lon ?: 0.0}"
            )
            // Missing coordinates become 0.0 and a missing address becomes an empty string,
            // matching the prefs object above.
            AddressRepository.setLocalAddress(
                latitude = curOrder.lat ?: 0.0,
                longitude = curOrder.lon ?: 0.0,
                addressLine = curOrder.address ?: ""
            )
            MelteToPrefs.setRelatedOrderAddress(relatedOrderAddress)
            // /define related order address

            // parse store
            val storeModel = Gson().run {
                // Round-trips the loosely typed response data through JSON to rebuild it as a
                // StoreModel; the token carries the generic type.
                fromJson<StoreModel>(
                    toJson(storeDetails.data),
                    StoreModelTypeToken().type
                )
            }
            // /parse store

            runOnUiThread {
                // A null shipping method is saved and passed on as an empty string.
                MelteToPrefs.lastSelectedMode = curOrder.shippingMethod ?: ""
                HomeActivity.start(this, storeModel, curOrder.shippingMethod ?: "")
            }
       }
    }catch (e:Exception){
        // Rethrowing keeps coroutine cancellation from being shown as an error dialog.
        if (e is CancellationException) throw e
        runOnUiThread { DialogUtils.createDialogWithOkButton(getString(R.string.warning), getString(R.string.error), this) }
    }

}
