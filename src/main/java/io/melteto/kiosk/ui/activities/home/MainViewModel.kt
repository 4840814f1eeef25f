/*
 * Loads the store and its settings as a pair and publishes them, and sends each cart change to the
 * server under the session token. It then publishes the cart the server returns. Both calls go
 * through the shared UserService: the store request reports through mainRequestLiveData, the cart
 * change through requestLiveData. A failed call leaves the previous value in place.
 */
package io.melteto.kiosk.ui.activities.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.model.cartModels.CartInfo
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.base.BaseViewModel

import io.melteto.kiosk.shared.utils.AppConstants
import io.melteto.models.enum_.PriceUnitType
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel
import io.melteto.product.LEProductApplication

import java.math.BigDecimal

import kotlinx.coroutines.launch

/**
 * MainActivity's view model, shared with its screens: the kiosk's store and its settings, and the
 * customer's cart.
 */
class MainViewModel : BaseViewModel() {

    private val _service: UserService by UserServiceProvider

    /**
     * MainActivity destructures this pair; the store and the settings can each be null.
     */
    private val _storeSettingsLiveData = MutableLiveData<Pair<StoreModel?, StoreSettingsModel?>>()

    val storeSettingsLiveData: LiveData<Pair<StoreModel?, StoreSettingsModel?>>
        get() = _storeSettingsLiveData

    private val _cartLiveData = MutableLiveData<CartInfo>()

    /** The cart after each change the customer makes. */
    val cartLiveData: LiveData<CartInfo>
        get() = _cartLiveData

    fun getStoreAndStoreSettings() {
        launch {
            // Both actions carry the same store id; when the service returns null, nothing is
            // published.
            _service.getStoreAndStoreSettings(
                mapOf("action" to "get-store", "params[storeId]" to AppConstants.STORE_ID_VALUE),
                mapOf("action" to "get-store-settings", "params[storeId]" to AppConstants.STORE_ID_VALUE),
                mainRequestLiveData
            )?.let { _storeSettingsLiveData.value = it }
        }
    }

    /** Sets the product's quantity in the cart of the session token to count; 0 takes it out. */
    fun addOrDeleteProduct(token: String?, count: BigDecimal, item: RecognizeProductModel) {
        launch {
            // Pound-priced items go as "weight" and any other unit as "each"; selectedPriceUnits
            // takes precedence over priceUnits when set.
            val unitMode = if (PriceUnitType.findByValue(item.selectedPriceUnits ?: item.priceUnits) == PriceUnitType.LB) "weight" else "each"
            // The "kiosk" mode and the session token select which cart changes.
            val response = _service.changeCartItemCount(
                mapOf(
                    "action" to "set-product-to-cart",
                    "params[storeProductId]" to item.id,
                    "params[quantity]" to count,
                    "params[unit_mode]" to unitMode,
                    "params[mode]" to AppConstants.APP_MODE,
                    "params[token]" to token,
                    "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
                ),
                requestLiveData
            )
            // A failed call or a reply without a cart stops here, leaving the item and the
            // published cart unchanged.
            val cart = response?.data?.cart ?: return@launch
            // The counters show the quantity the cart confirmed
            item.quantityInCart = cart.temporaryProducts?.firstOrNull { it.id == item.id }?.quantityInCart ?: BigDecimal.ZERO
            // When the returned cart no longer lists the product, its quantityInCart is zero by
            // this point.
            LEProductApplication.getInstance().addProductToCartItems(item)
            // MainActivity's observer redraws the basket and its total from this.
            _cartLiveData.value = cart
        }
    }
}
