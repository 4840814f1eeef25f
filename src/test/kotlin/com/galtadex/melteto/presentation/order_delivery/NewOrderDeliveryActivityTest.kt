package com.galtadex.melteto.presentation.order_delivery

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.callWhilePumpingMain
import com.galtadex.melteto.model.orderModels.SavedAddressModel
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.activities.payment.OrderPaymentActivity
import io.melteto.models.models.RequestState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInStoreServer

/** Job 21: the delivery form started from the cart (NewOrderDeliveryActivity.start, no extras). */
@RunWith(RobolectricTestRunner::class)
class NewOrderDeliveryActivityTest {

    private val service: UserService by UserServiceProvider

    @Before
    fun signIn() {
        StandInStoreServer.start()
        MelteToPrefs.accessToken = "demo-token-anna"
    }

    private fun open() = Robolectric.buildActivity(NewOrderDeliveryActivity::class.java).setup().get()

    private fun NewOrderDeliveryActivity.fill(firstName: String, phone: String) {
        findViewById<EditText>(R.id.firstNameEdittext).setText(firstName)
        findViewById<EditText>(R.id.emailEdittext).setText("anna@example.com")
        findViewById<EditText>(R.id.phone_edit_text).setText(phone)
        findViewById<View>(R.id.applyThisOptionForAllMarketButton).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun latestDialogMessage() =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text.toString()

    @Test
    fun anEmptyFirstNameIsRefused() {
        val activity = open()
        activity.fill("", "+13125550142")
        assertEquals(activity.getString(R.string.please_input_your_first_name), latestDialogMessage())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun anInvalidPhoneIsRefused() {
        val activity = open()
        activity.fill("Anna", "+1555")
        assertEquals(activity.getString(R.string.please_check_phone), latestDialogMessage())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theChosenDayPeriodAndSavedAddressGoOnToPayment() {
        val activity = open()
        val dates = activity.findViewById<RecyclerView>(R.id.order_delivery_recycler_view)
        dates.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val spinner = activity.findViewById<Spinner>(R.id.order_delivery_time_spinner)
        spinner.setSelection(2)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The saved address comes back after the period was chosen: the choice must stay.
        activity.findViewById<View>(R.id.addressImageView).performClick()
        val pick = shadowOf(activity).nextStartedActivity
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("result",
            SavedAddressModel("Home", "233 S Wacker Dr", "Apt 1204", 41.8789, -87.6359, "anna@example.com", "+13125550142")))
        activity.fill("Anna", "+13125550142")

        pumpMainUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(OrderPaymentActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        val cart = callWhilePumpingMain {
            service.getCart(mapOf("action" to "get-cart", "params[token]" to "demo-token-anna",
                "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY), MutableLiveData<RequestState>())
        }!!
        assertEquals("233 S Wacker Dr", cart.deliveryAddressFirstLine)
        assertEquals(spinner.getItemAtPosition(2).toString(), cart.deliveryTimePeriod)
        assertEquals(activity.viewModel.subscribeToDataState().value!!.dateItemList[1].date, cart.deliveryDate)
    }
}
