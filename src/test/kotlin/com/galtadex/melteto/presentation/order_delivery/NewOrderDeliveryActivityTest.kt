/*
 * Robolectric tests of NewOrderDeliveryActivity covering contact validation, the choice of
 * delivery day and time period, and the hand-off to payment and to the cart. Before each test, a
 * new random token gets its own server cart holding product "1001". The cart read back through
 * UserService.getCart is stored in MelteToPrefs.cartInfo, so the screen opens on an existing cart
 * and tests share no cart. open() builds the activity and waits until the first date row is bound.
 * fill() types the contact fields, presses the confirm button and idles the main looper, so any
 * dialog or started activity is recorded before the assertions. The payment test reads the cart
 * again afterwards to see what the screen saved.
 */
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
import com.galtadex.melteto.addToServerCart
import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.callWhilePumpingMain
import com.galtadex.melteto.model.orderModels.SavedAddressModel
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.activities.cart.CartActivityNew
import com.galtadex.melteto.ui.activities.payment.OrderPaymentActivity
import io.melteto.models.models.RequestState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInStoreServer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

/** The delivery form started from the cart (NewOrderDeliveryActivity.start, no extras). */
@RunWith(RobolectricTestRunner::class)
class NewOrderDeliveryActivityTest {

    /**
     * The delegate's getValue runs on each access rather than once at construction.
     */
    private val service: UserService by UserServiceProvider

    // A cart in store 1 (as the cart screen keeps it) under a token of its own.
    @Before
    fun signIn() {
        StandInStoreServer.start()
        // The random UUID suffix gives each test its own token and therefore its own server cart,
        // so products added in one test never show up in another.
        MelteToPrefs.accessToken = "delivery-" + UUID.randomUUID()
        addToServerCart(MelteToPrefs.accessToken!!, "1001")
        // This must follow addToServerCart so that the stored cart info already includes the added
        // product.
        MelteToPrefs.cartInfo = cart()
    }

    /**
     * Fetches the cart the server holds for the current token with a form-style call (action,
     * token, application key). The !! fails the test at once if the call yields null.
     */
    private fun cart() = callWhilePumpingMain {
        service.getCart(mapOf("action" to "get-cart", "params[token]" to MelteToPrefs.accessToken,
            "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY), MutableLiveData<RequestState>())
    }!!

    private fun open() = Robolectric.buildActivity(NewOrderDeliveryActivity::class.java).setup().get().also {
        // findViewHolderForAdapterPosition(0) is non-null only once the date list has been laid
        // out with at least one row, so callers start from a bound screen.
        pumpMainUntil { it.findViewById<RecyclerView>(R.id.order_delivery_recycler_view).findViewHolderForAdapterPosition(0) != null }
    }

    private fun NewOrderDeliveryActivity.fill(firstName: String, phone: String) {
        // The e-mail is fixed, so only the first name and the phone vary between tests.
        findViewById<EditText>(R.id.firstNameEdittext).setText(firstName)
        findViewById<EditText>(R.id.emailEdittext).setText("anna@example.com")
        findViewById<EditText>(R.id.phone_edit_text).setText(phone)
        findViewById<View>(R.id.applyThisOptionForAllMarketButton).performClick()
        // Idling runs the work posted by the button press, so a refusal dialog or the next started
        // activity is in place when the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * When there is no dialog or no message view, the null text turns into the string "null", so
     * the comparison fails instead of throwing.
     */
    private fun latestDialogMessage() =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text.toString()

    @Test
    fun anEmptyFirstNameIsRefused() {
        val activity = open()
        activity.fill("", "+13125550142")
        assertEquals(activity.getString(R.string.please_input_your_first_name), latestDialogMessage())
        // nextStartedActivity is null when nothing was started, which shows the refusal also
        // blocks navigation.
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
        // Position 1 is the second offered day, picked so that it differs from the default
        // first-day selection the last test checks.
        dates.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val spinner = activity.findViewById<Spinner>(R.id.order_delivery_time_spinner)
        // Index 2 likewise differs from the default selection at index 0.
        spinner.setSelection(2)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The saved address comes back after the period was chosen: the choice must stay.
        activity.findViewById<View>(R.id.addressImageView).performClick()
        val pick = shadowOf(activity).nextStartedActivity
        // This delivers the result as if the address picker had returned RESULT_OK with a
        // SavedAddressModel under "result".
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("result",
            SavedAddressModel("Home", "233 S Wacker Dr", "Apt 1204", 41.8789, -87.6359, "anna@example.com", "+13125550142")))
        activity.fill("Anna", "+13125550142")

        // The payment screen starts only after the cart update completes. peekNextStartedActivity
        // waits without taking the intent off the queue, so the next line can still read it.
        pumpMainUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(OrderPaymentActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        val cart = cart()
        assertEquals("233 S Wacker Dr", cart.deliveryAddressFirstLine)
        assertEquals(spinner.getItemAtPosition(2).toString(), cart.deliveryTimePeriod)
        // The expected date is read from dateItemList at index 1, the same row clicked above, so
        // no fixed date is needed.
        assertEquals(activity.viewModel.subscribeToDataState().value!!.dateItemList[1].date, cart.deliveryDate)
    }

    @Test
    fun onlyTheStoresOpenDaysAndPeriodsStillAheadAreOfferedTheFirstChosen() {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
        // Zero-padded "HH:mm" strings compare in time order, e.g. "09:30" > "09:00", so the period
        // checks below can use plain string comparison.
        val now = SimpleDateFormat("HH:mm", Locale.ROOT).format(Date())
        val today = day.format(Date())
        val activity = open()
        // Store 1's weekdays 1, 3 and 7, Monday first (no network country).
        val hours = mapOf(Calendar.MONDAY to listOf("09:00", "18:00"), Calendar.WEDNESDAY to listOf("08:00", "21:00"),
            Calendar.SUNDAY to listOf("09:00", "22:00"))
        val days = activity.viewModel.subscribeToDataState().value!!.dateItemList
        // Each offered "yyyy-MM-dd" date is parsed and mapped to its Calendar weekday. The next
        // line requires every one of them to be a key of hours.
        val weekdays = days.map { Calendar.getInstance().apply { time = day.parse(it.date)!! }.get(Calendar.DAY_OF_WEEK) }
        assertTrue(weekdays.all { it in hours } && days.first().isSelected)
        val spinner = activity.findViewById<Spinner>(R.id.order_delivery_time_spinner)
        // Each period label is split on " - " into its start and end times.
        val periods = (0 until spinner.count).map { spinner.getItemAtPosition(it).toString().split(" - ") }
        val (opens, closes) = hours.getValue(weekdays.first())
        // When the first offered day is today, the first period must start after the current time
        // and not before opening. On a later day it must start exactly at opening.
        if (days.first().date == today) assertTrue(periods.first()[0] > now && periods.first()[0] >= opens)
        else assertEquals(opens, periods.first()[0])
        // The last period must end at that weekday's closing time.
        assertEquals(closes, periods.last()[1])
        assertEquals(0, spinner.selectedItemPosition)
    }

    @Test
    fun theBasketOpensTheCart() {
        val activity = open()
        activity.findViewById<View>(R.id.action_shopping_basket).performClick()
        assertEquals(CartActivityNew::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
