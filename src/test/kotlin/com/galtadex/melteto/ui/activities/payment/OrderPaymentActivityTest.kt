/*
 * Drives two checkout flows end to end under Robolectric against StandInStoreServer. In each flow
 * a cart is filled through UserService, and a delivery screen (pickup, or the delivery form) is
 * clicked through to OrderPaymentActivity by capturing the intent it starts. The payment screen is
 * built from that intent and the order is placed. The first test then reads the cart back and
 * expects it empty. The second reads the newest order from the order history and compares its
 * total and SMS flag with what the payment screen shows. MelteToPrefs.accessToken and cartInfo are
 * global state, so each test sets its token before calling putStrawberries, which sends that
 * token.
 */
package com.galtadex.melteto.ui.activities.payment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import com.galtadex.melteto.R
import com.galtadex.melteto.base.net.config.MelteToApiServices
import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.callWhilePumpingMain
import com.galtadex.melteto.model.orderModels.SavedAddressModel
import com.galtadex.melteto.presentation.order_delivery.NewOrderDeliveryActivity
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

    /**
     * Read through the UserServiceProvider delegate; both kinds of server call in this class go
     * through it.
     */
    private val service: UserService by UserServiceProvider
    /**
     * Request-state sink that the service calls take as an argument; the tests only pass it and
     * never read it.
     */
    private val state = MutableLiveData<RequestState>()

    /**
     * Starts the server, sends product 1004 with the given quantity to the cart, and stores the
     * cart from the response in MelteToPrefs.cartInfo. A null response or null data fails the test
     * through the !! operators.
     */
    private fun putStrawberries(quantity: Int) {
        StandInStoreServer.start()
        MelteToPrefs.cartInfo = callWhilePumpingMain {
            // The token is read when the request is built, so accessToken must already be set when
            // this helper runs.
            service.changeCartItemCount(mapOf("action" to "set-product-to-cart", "params[storeProductId]" to "1004",
                "params[quantity]" to quantity, "params[unit_mode]" to "each", "params[force]" to 1,
                "params[token]" to MelteToPrefs.accessToken, "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY), state)
        }!!.data!!.cart
    }

    @Test
    fun pickupGoesToPaymentWhichPlacesTheOrder() {
        // A random token keeps this test's cart and orders apart from those of any other token.
        MelteToPrefs.accessToken = "pay-" + UUID.randomUUID()
        putStrawberries(3)

        val pickup = Robolectric.buildActivity(PickupDeliveryActivity::class.java).setup().get()
        // Clicking continue only starts the next activity; the shadow records that intent instead
        // of launching it.
        pickup.findViewById<View>(R.id.continue_button).performClick()
        val toPayment = shadowOf(pickup).nextStartedActivity
        assertEquals(OrderPaymentActivity::class.java.name, toPayment.component?.className)

        // The payment screen is built from the captured intent, so it receives whatever extras
        // pickup put in it.
        val payment = Robolectric.buildActivity(OrderPaymentActivity::class.java, toPayment).setup().get()
        payment.findViewById<View>(R.id.place_order_button).performClick()
        // Placing the order does not finish within the click; the order_placed view turning
        // visible is the sign that it has.
        pumpMainUntil { payment.findViewById<View>(R.id.order_placed).visibility == View.VISIBLE }
        val cart = callWhilePumpingMain {
            service.getCart(mapOf("action" to "get-cart", "params[token]" to MelteToPrefs.accessToken,
                "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY), state)
        }!!
        // Both null and an empty list count as an emptied cart.
        assertTrue(cart.temporaryProducts.isNullOrEmpty())
    }

    /** Payment shows the total the order then records (fees and tax in); the form's SMS reaches the order. */
    @Test
    fun deliveryWithSmsShowsTheOrdersTotalAndPlacesItWithSms() {
        MelteToPrefs.accessToken = "demo-token-ben" // Ben's history takes the order, Anna's is counted elsewhere
        putStrawberries(7)
        val form = Robolectric.buildActivity(NewOrderDeliveryActivity::class.java).setup().get()
        // SMS is ticked on the form; the last assertion expects the stored order to carry the sms
        // flag as "1".
        form.findViewById<CheckBox>(R.id.smsCheckBox).isChecked = true
        form.findViewById<View>(R.id.addressImageView).performClick()
        // The address screen never runs: the intent it was started with is answered at once with
        // RESULT_OK and a SavedAddressModel under the "result" extra.
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("result",
            SavedAddressModel("Home", "233 S Wacker Dr", "Apt 1204", 41.8789, -87.6359, "ben@example.com", "+13125550142")))
        form.findViewById<EditText>(R.id.firstNameEdittext).setText("Ben")
        form.findViewById<EditText>(R.id.emailEdittext).setText("ben@example.com")
        form.findViewById<EditText>(R.id.phone_edit_text).setText("+13125550142")
        form.findViewById<View>(R.id.applyThisOptionForAllMarketButton).performClick()
        // The button does not start payment at once, so the test waits for a started intent; peek
        // leaves the intent queued for the next line to take.
        pumpMainUntil { shadowOf(form).peekNextStartedActivity() != null }

        val payment = Robolectric.buildActivity(OrderPaymentActivity::class.java, shadowOf(form).nextStartedActivity).setup().get()
        payment.findViewById<View>(R.id.place_order_button).performClick()
        pumpMainUntil { payment.findViewById<View>(R.id.order_placed).visibility == View.VISIBLE }
        // Sorting by id descending with one item per page returns only the newest order of that
        // token. blockingFirst holds the test thread until the first emission.
        val history = MelteToApiServices.createGetCustomerOrderHistory(mapOf("params[token]" to "demo-token-ben",
            "params[sort][0][column]" to "id", "params[sort][0][direction]" to "desc", "params[confines][page]" to 1,
            "params[confines][perPage]" to 1)).blockingFirst() as Map<*, *>
        // single() also fails the test unless exactly one order came back.
        val order = (history["data"] as List<*>).single() as Map<*, *>
        // The screen's text must equal payment_total formatted with "$" and the order's stored
        // total, character for character.
        assertEquals(payment.getString(R.string.payment_total, "$", order["total"]), payment.findViewById<TextView>(R.id.total).text.toString())
        // The flag is compared as the string "1", not as a boolean.
        assertEquals("1", (order["checkoutNotificationMethods"] as Map<*, *>)["sms"])
    }
}
