/*
 * Picks the store mode: a mode saved in preferences wins. Otherwise it takes the first of pickup,
 * shipping or delivery that the store offers, in that order, and falls back to pickup.
 */
package com.galtadex.melteto.shared.helper

import com.galtadex.melteto.base.utils.MelteToPrefs

import io.melteto.models.enum_.StoreMode
import io.melteto.models.models.storeModels.StoreModel

object ModeHelper {

    fun getMode(storeModel: StoreModel?): StoreMode? {
        return if (MelteToPrefs.lastSelectedMode != null)
            StoreMode.findByValue(MelteToPrefs.lastSelectedMode)
        else if (storeModel?.availableModes?.contains(StoreMode.Pickup.value) == true || storeModel?.isPickupAvailable == 1)
            StoreMode.Pickup
        else if (storeModel?.availableModes?.contains(StoreMode.Shipping.value) == true || storeModel?.isShippingAvailable == 1)
            StoreMode.Shipping
        else if (storeModel?.availableModes?.contains(StoreMode.Delivery.value) == true || storeModel?.isDeliveryAvailable == 1)
            StoreMode.Delivery
        else StoreMode.Pickup
    }
}
