/*
 * Holds the customer's cart in one process-wide object that fetches it, stores it and announces
 * changes to it. getCart asks the user service and passes any non-null answer to setCart, the one
 * method that both stores and announces a cart. canCartSwitchToMode calls the API factory and
 * returns a ResultOf without touching the stored cart or the stream. The remaining methods either
 * only emit an event or only edit the stored cart in place.
 */
package com.galtadex.melteto.data.data_source.cart

import androidx.lifecycle.MutableLiveData

import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.base.net.config.MelteToApiServices
import com.galtadex.melteto.data.data_source.base.ResultOf
import com.galtadex.melteto.model.cartModels.CanCartSwitchToModeModel
import com.galtadex.melteto.MelteToApplication
import com.galtadex.melteto.model.cartModels.CartInfo
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider

import io.melteto.models.models.RequestState
import io.melteto.models.models.productModels.RecognizeProductModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The signed-in customer's cart. Every change is saved in MelteToPrefs.cartInfo and then
 * announced to the collectors of listenChanges; a collector gets only the changes after it starts.
 */
object CartRepository {

    private val _service: UserService by UserServiceProvider
    /**
     * There is no replay, and the 16 extra slots let tryEmit hand events to slow collectors
     * without suspending. Once those slots are full, tryEmit returns false instead of waiting, and
     * no caller here checks that result.
     */
    private val changes = MutableSharedFlow<CartEvent>(extraBufferCapacity = 16)

    /**
     * Typed as a plain Flow, so callers can collect events but cannot emit them.
     */
    fun listenChanges(): Flow<CartEvent> = changes

    /** Fetches the cart; a failed call changes nothing and returns null. */
    suspend fun getCart(): CartInfo? {
        // The token and application key are read again on every call. The MutableLiveData is
        // created fresh for each call and is not kept by anything here.
        val cart = _service.getCart(
            mapOf(
                "action" to "get-cart",
                "sequence" to "get-cart",
                "params[token]" to MelteToPrefs.accessToken,
                "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
            ),
            MutableLiveData<RequestState>()
        )
        // A null answer leaves both the stored cart and the stream untouched.
        if (cart != null) setCart(cart)
        return cart
    }

    fun setCart(cart: CartInfo?) {
        // The cart is stored before the emit, so a collector that reads MelteToPrefs.cartInfo when
        // the event arrives sees the same cart. A null cart clears the stored one and is announced
        // as well.
        MelteToPrefs.cartInfo = cart
        changes.tryEmit(CartEvent.CartInfoChanged(cart))
    }

    /** Whether the cart may switch to mode at this store (and address); else its unsupported products. */
    suspend fun canCartSwitchToMode(
        storeId: String, mode: String, latitude: Double?, longitude: Double?, addressLine1: String?
    ): ResultOf<CanCartSwitchToModeModel> {
        // filterValues drops null entries, so a call with latitude = null sends no latitude key at
        // all rather than an empty one.
        val response = MelteToApiServices.Factory.canCartSwitchToModeSuspend(
            mapOf(
                "params[storeId]" to storeId,
                "params[mode]" to mode,
                "params[location][latitude]" to latitude,
                "params[location][longitude]" to longitude,
                "params[addressLine1]" to addressLine1,
                "params[token]" to MelteToPrefs.accessToken,
                "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
            ).filterValues { it != null }
        )
        // A result of 1 means success: the data is written back to JSON and parsed as
        // CanCartSwitchToModeModel. Any other result becomes a Failure that carries the server's
        // errors and no message.
        return if (response.result == 1) ResultOf.Success(
            MelteToApplication.gson.fromJson(MelteToApplication.gson.toJson(response.data), CanCartSwitchToModeModel::class.java)
        ) else ResultOf.Failure(errors = response.errors)
    }

    fun productFromAnotherStore(product: RecognizeProductModel) {
        changes.tryEmit(CartEvent.ProductNotAdded(product, true))
    }

    fun productNotAdded() {
        // Announces the stored cart again as CartInfoChanged and stores nothing.
        changes.tryEmit(CartEvent.CartInfoChanged(MelteToPrefs.cartInfo))
    }

    fun removeItemFromCart(item: RecognizeProductModel) {
        // Removes every temporary product whose id matches the item's from the object the
        // preference returns, and emits nothing. A null cart or a null product list makes this do
        // nothing.
        MelteToPrefs.cartInfo?.temporaryProducts?.removeAll { it.id == item.id }
    }
}
