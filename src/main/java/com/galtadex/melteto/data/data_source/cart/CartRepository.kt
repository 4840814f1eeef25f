package com.galtadex.melteto.data.data_source.cart

import androidx.lifecycle.MutableLiveData

import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.model.cartModels.CartInfo
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider

import io.melteto.models.models.RequestState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The signed-in customer's cart. Every change is saved in MelteToPrefs.cartInfo and then
 * announced to the collectors of listenChanges; a collector gets only the changes after it starts.
 */
object CartRepository {

    private val _service: UserService by UserServiceProvider
    private val changes = MutableSharedFlow<CartEvent>(extraBufferCapacity = 16)

    fun listenChanges(): Flow<CartEvent> = changes

    /** Fetches the cart; a failed call changes nothing and returns null. */
    suspend fun getCart(): CartInfo? {
        val cart = _service.getCart(
            mapOf(
                "action" to "get-cart",
                "sequence" to "get-cart",
                "params[token]" to MelteToPrefs.accessToken,
                "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
            ),
            MutableLiveData<RequestState>()
        )
        if (cart != null) setCart(cart)
        return cart
    }

    fun setCart(cart: CartInfo?) {
        MelteToPrefs.cartInfo = cart
        changes.tryEmit(CartEvent.CartInfoChanged(cart))
    }
}
