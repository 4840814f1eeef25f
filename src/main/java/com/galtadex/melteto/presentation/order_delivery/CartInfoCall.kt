package com.galtadex.melteto.presentation.order_delivery

import android.location.Geocoder
import com.galtadex.melteto.MelteToApplication
import com.galtadex.melteto.base.net.config.MelteToApiServices
import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.data.data_source.base.ResultOf
import com.galtadex.melteto.data.data_source.cart.CartRepository
import com.galtadex.melteto.model.cartModels.CartInfo

/**
 * Sends the checkout form's fields (named as CartInfo's) with set-cart-info; the cart it answers
 * becomes the stored cart.
 */
suspend fun setCartInfo(mode: String, fields: Map<String, Any?>): ResultOf<CartInfo> {
    // A failed call (no network, the server down) comes back as a Failure with its message.
    val response = try { MelteToApiServices.Factory.setCartInfoSuspend(
        (fields.mapKeys { "params[${it.key}]" } + mapOf(
            "params[mode]" to mode,
            "params[token]" to MelteToPrefs.accessToken,
            "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
        )).filterValues { it != null }
    ) } catch (e: Exception) { return ResultOf.Failure(error = e.message) }
    if (response.result != 1) return ResultOf.Failure(errors = response.errors)
    val cart = MelteToApplication.gson.fromJson(MelteToApplication.gson.toJson(response.data), CartInfo::class.java)
    CartRepository.setCart(cart)
    return ResultOf.Success(cart)
}

/** The first address line the geocoder finds at the point, or null. */
fun Geocoder.addressLine(latitude: Double?, longitude: Double?): String? {
    if (latitude == null || longitude == null) return null
    @Suppress("DEPRECATION")
    return runCatching { getFromLocation(latitude, longitude, 1)?.firstOrNull()?.getAddressLine(0) }.getOrNull()
}
