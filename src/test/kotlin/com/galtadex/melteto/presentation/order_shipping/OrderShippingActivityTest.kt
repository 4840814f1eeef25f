/*
 * Robolectric test of the shipping flow from OrderShippingActivity through
 * OrderShippingDetailsActivity to payment. It picks a saved address through the simulated picker
 * result, fills the contact fields and confirms. It then checks the details screen's intent and
 * reads the cart back through UserService, which must now be in shipping mode at the picked
 * address. Finally it builds the details screen from that same intent and checks that its continue
 * button starts payment in shipping mode.
 */
package com.galtadex.melteto.presentation.order_shipping

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.callWhilePumpingMain
import com.galtadex.melteto.model.orderModels.SavedAddressModel
import com.galtadex.melteto.presentation.order_shipping_details.OrderShippingDetailsActivity
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.activities.payment.OrderPaymentActivity
import io.melteto.models.models.RequestState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInStoreServer

/** The shipping form started from the cart (OrderShippingActivity.start, no extras). */
@RunWith(RobolectricTestRunner::class)
class OrderShippingActivityTest {

    /**
     * The delegate's getValue runs on each access, here only after the server has been started.
     */
    private val service: UserService by UserServiceProvider

    @Test
    fun aSavedAddressAndTheContactGoOnThroughTheDetailsToPayment() {
        StandInStoreServer.start()
        MelteToPrefs.accessToken = "demo-token-anna"
        val activity = Robolectric.buildActivity(OrderShippingActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.addressImageView).performClick()
        // This takes the address picker's intent and answers it with RESULT_OK and a
        // SavedAddressModel under "result", as the picker would.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("result",
            SavedAddressModel("Work", "875 N Michigan Ave", "Floor 12", 41.8988, -87.6229, "anna@example.com", "+13125550142")))
        // Idling runs the posted result handling, so the address line is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("875 N Michigan Ave", activity.findViewById<TextView>(R.id.addressLine1).text.toString())
        activity.findViewById<EditText>(R.id.firstNameEdittext).setText("Anna")
        activity.findViewById<EditText>(R.id.emailEdittext).setText("anna@example.com")
        activity.findViewById<EditText>(R.id.phone_edit_text).setText("+13125550142")
        activity.findViewById<View>(R.id.applyThisOptionForAllMarketButton).performClick()

        // Saving the cart precedes starting the details screen, so the test waits by peeking,
        // which leaves the intent in the queue.
        pumpMainUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(OrderShippingDetailsActivity::class.java.name, details.component?.className)
        assertEquals("+13125550142", details.getStringExtra("phoneNumber"))
        // This reads the cart back from the server for the same token, to check what the confirm
        // step stored.
        val cart = callWhilePumpingMain {
            service.getCart(mapOf("action" to "get-cart", "params[token]" to "demo-token-anna",
                "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY), MutableLiveData<RequestState>())
        }!!
        // Comparing pairs checks the mode and the address line in one assertion.
        assertEquals("shipping" to "875 N Michigan Ave", cart.mode to cart.deliveryAddressFirstLine)

        // Building from the captured intent gives the details screen exactly the extras the
        // shipping screen passed.
        val next = Robolectric.buildActivity(OrderShippingDetailsActivity::class.java, details).setup().get()
        next.findViewById<View>(R.id.continueButton).performClick()
        // This is read right after the click with no wait, so the continue button must start
        // payment during the click itself.
        val payment = shadowOf(next).nextStartedActivity
        assertEquals(OrderPaymentActivity::class.java.name, payment.component?.className)
        assertEquals("shipping", payment.getStringExtra("mode"))
    }
}
