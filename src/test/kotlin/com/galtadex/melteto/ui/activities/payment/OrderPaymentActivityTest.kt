package com.galtadex.melteto.ui.activities.payment

import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider

import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.callWhilePumpingMain
import com.galtadex.melteto.presentation.order_pickup.PickupDeliveryActivity
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider

import io.melteto.models.models.RequestState

import java.util.UUID

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import stubs.server.StandInStoreServer


/** Pickup goes on to payment, which places the order with the server: the cart is then empty. */
@RunWith(RobolectricTestRunner::class)
class OrderPaymentActivityTest {

    private val service: UserService by UserServiceProvider
    private val state = MutableLiveData<RequestState>()

    @Test
    fun pickupGoesToPaymentWhichPlacesTheOrder() {
        StandInStoreServer.start()
        MelteToPrefs.accessToken = "pay-" + UUID.randomUUID()
        MelteToPrefs.cartInfo = callWhilePumpingMain {
            service.changeCartItemCount(mapOf("action" to "set-product-to-cart", "params[storeProductId]" to "1004",
                "params[quantity]" to 3, "params[unit_mode]" to "each", "params[force]" to 0,
                "params[token]" to MelteToPrefs.accessToken, "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY), state)
        }!!.data!!.cart

        val pickup = Robolectric.buildActivity(PickupDeliveryActivity::class.java).setup().get()
        pickup.findViewById<View>(R.id.continue_button).performClick()
        val toPayment = shadowOf(pickup).nextStartedActivity
        assertEquals(OrderPaymentActivity::class.java.name, toPayment.component?.className)

        val payment = Robolectric.buildActivity(OrderPaymentActivity::class.java, toPayment).setup().get()
        payment.findViewById<View>(R.id.place_order_button).performClick()
        pumpMainUntil { payment.findViewById<View>(R.id.order_placed).visibility == View.VISIBLE }
        val cart = callWhilePumpingMain {
            service.getCart(mapOf("action" to "get-cart", "params[token]" to MelteToPrefs.accessToken,
                "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY), state)
        }!!
        assertTrue(cart.temporaryProducts.isNullOrEmpty())
    }
}
