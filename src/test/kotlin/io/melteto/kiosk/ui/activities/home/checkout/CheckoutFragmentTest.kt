/*
 * Runs the kiosk end to end through checkout for each store type, using test-package helpers.
 * startKiosk picks the store, addProduct puts an item in the cart, and openCheckout is given the
 * id of the checkout layout that store type expects. Server answers arrive asynchronously, so
 * every step waits with pumpUntil on a view, a dialog title or a view model LiveData instead of
 * asserting at once. The After hook closes the shared USB printing connection, so each test starts
 * with no printer open.
 */
package io.melteto.kiosk.ui.activities.home.checkout

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.galtadex.melteto.callServer

import io.melteto.kiosk.R
import io.melteto.kiosk.addProduct
import io.melteto.kiosk.openCheckout
import io.melteto.kiosk.pumpUntil
import io.melteto.kiosk.screen
import io.melteto.kiosk.shared.helpers.USBHelper
import io.melteto.kiosk.shared.utils.SharedPreferencesHelper
import io.melteto.kiosk.startKiosk
import io.melteto.kiosk.ui.activities.home.MainActivity
import io.melteto.kiosk.ui.activities.home.home.HomeFragment
import io.melteto.kiosk.ui.activities.home.paymenyTerminalCheckOut.PaymentTerminalCheckOutFragment

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import stubs.printer.StandInPrinter
import stubs.printer.StandInUsbDeviceConnection
import stubs.printer.StandInUsbPrinter

/**
 * Checkout by each kiosk checkout type of the stand-in server's stores (1 RECEIPT, 2 QR, 3 PAY_ENGINE, 4 WORLD_PAY_TERMINAL);
 * RECEIPT and PAY_ENGINE print the receipt on the USB printer plugged in before the kiosk starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp", shadows = [StandInUsbDeviceConnection::class])
class CheckoutFragmentTest {

    /**
     * Passed to pumpUntil for the waits that hang on server status or printing; the other calls
     * use its default.
     */
    private val poll = Duration.ofMillis(500)

    /**
     * Returns the printer whose printed() bytes printedReceipt later searches.
     */
    private fun plugPrinter() = StandInUsbPrinter(ApplicationProvider.getApplicationContext()).printer

    /** The receipt text the server gave the checkout, once the printer has printed it. */
    private fun printedReceipt(kiosk: MainActivity, printer: StandInPrinter): String {
        // Reads the view model scoped to the CheckoutFragment now on screen, so the cast fails if
        // any other screen is showing.
        val viewModel = ViewModelProvider(kiosk.screen as CheckoutFragment)[CheckoutViewModel::class.java]
        // Waits until the printed bytes, read as a String, contain the receipt text; while that
        // text is still null the wait goes on.
        pumpUntil(poll) { viewModel.printTextLiveData.value?.let { String(printer.printed()).contains(it) } == true }
        // Non-null here because the wait above ends only once the value is set and printed.
        return viewModel.printTextLiveData.value!!
    }

    /**
     * Closes USBHelper.usbPrinting after every test, whether or not that test plugged a printer.
     */
    @After
    fun unplugPrinter() = USBHelper.usbPrinting.Close()

    /**
     * Gives the title of the latest dialog if it is an AppCompat AlertDialog, else null; the waits
     * compare it with string resources.
     */
    private fun latestDialogTitle(): String? =
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

    @Test
    fun receiptChecksTheRequiredFieldsThenPlacesAndPrintsTheOrder() {
        val printer = plugPrinter()
        val kiosk = startKiosk("1")
        kiosk.addProduct("1003")
        val checkout = kiosk.openCheckout(R.id.user_fields_layout)
        val fields = checkout.findViewById<RecyclerView>(R.id.recycler_view)
        // This store's checkout lists three user fields; the first two are filled in below.
        pumpUntil { fields.childCount == 3 }

        // With every field still empty, the click shows the required-fields toast.
        checkout.findViewById<View>(R.id.place_order).performClick()
        assertEquals(kiosk.getString(R.string.please_set_required_fields), ShadowToast.getTextOfLatestToast())

        fields.getChildAt(0).findViewById<EditText>(R.id.value).setText("Anna")
        // A name and a two-digit number fill the required fields, so the next check to fail is the
        // phone number format.
        fields.getChildAt(1).findViewById<EditText>(R.id.value).setText("12")
        checkout.findViewById<View>(R.id.place_order).performClick()
        assertEquals(kiosk.getString(R.string.phone_number_is_invalid), ShadowToast.getTextOfLatestToast())

        // A full international number passes, so the order goes through and the success dialog
        // appears.
        fields.getChildAt(1).findViewById<EditText>(R.id.value).setText("+13125550142")
        checkout.findViewById<View>(R.id.place_order).performClick()
        pumpUntil { latestDialogTitle() == kiosk.getString(R.string.order_successfully_created) }
        // The printed receipt names the added product.
        assertTrue(printedReceipt(kiosk, printer).contains("Blueberries"))
    }

    @Test
    fun qrShowsTheCodeUntilTheOrderIsPaid() {
        val kiosk = startKiosk("2")
        kiosk.addProduct("2003")
        val checkout = kiosk.openCheckout(R.id.qr_code_layout)
        // The QR bitmap is drawn as soon as the checkout opens, before any payment.
        assertNotNull((checkout.findViewById<ImageView>(R.id.qr_code).drawable as BitmapDrawable).bitmap)

        // The paid layout is awaited first and then the success dialog; both waits poll because
        // the paid state comes from the server.
        pumpUntil(poll) { checkout.findViewById<View>(R.id.qr_code_successfully_layout).isVisible }
        pumpUntil(poll) { latestDialogTitle() == kiosk.getString(R.string.order_successfully_created) }
    }

    /** The cart stays until the pay-engine order is paid; Back cancels a pending order, the engine may decline one. */
    @Test
    fun payEngineKeepsTheCartThroughBackAndADeclinedPaymentUntilPaid() {
        val printer = plugPrinter()
        val kiosk = startKiosk("3")
        kiosk.addProduct("3003")
        kiosk.openCheckout(R.id.preview_layout)
        var viewModel = ViewModelProvider(kiosk.screen as CheckoutFragment)[CheckoutViewModel::class.java]
        // Back is pressed only after the view model's status poll reports the placed order as
        // pending.
        pumpUntil(poll) { viewModel.orderStatusLiveData.value?.first?.status == "pending" }

        kiosk.onBackPressedDispatcher.onBackPressed()

        pumpUntil { kiosk.screen is HomeFragment }
        // cancelOrderLiveData holds the raw response map, whose status field reads cancel.
        assertEquals("cancel", (viewModel.cancelOrderLiveData.value as Map<*, *>)["status"])

        // The cart is still there to check out; the pay engine declines this payment, Try again pays
        val checkout = kiosk.openCheckout(R.id.preview_layout)
        // A new CheckoutFragment brings its own view model, so it is fetched again.
        viewModel = ViewModelProvider(kiosk.screen as CheckoutFragment)[CheckoutViewModel::class.java]
        pumpUntil(poll) { viewModel.orderStatusLiveData.value?.first?.status == "pending" }
        // Tells the server to cancel the first placed order with reason declined, passing the
        // session token stored under "Token" in shared preferences.
        callServer("action=cancel-pending-order&params%5Btoken%5D=${SharedPreferencesHelper(kiosk).getStringSharedPreferences("Token")}" +
            "&params%5BorderId%5D=${viewModel.placeOrderLiveData.value!!.ordersIds!![0]}&params%5Breason%5D=declined")
        // The declined order shows Try again, and its click pays the same cart and prints the
        // receipt.
        pumpUntil(poll) { checkout.findViewById<View>(R.id.try_again).isVisible }
        checkout.findViewById<View>(R.id.try_again).performClick()

        assertTrue(printedReceipt(kiosk, printer).contains("Blueberries"))
    }

    @Test
    fun worldPayTerminalPaysWithTheTerminalsTransaction() {
        val kiosk = startKiosk("4")
        kiosk.addProduct("4006")
        kiosk.openCheckout(R.id.payment_terminal_layout)

        // The terminal pays with no user input, so the success dialog is the first thing awaited.
        pumpUntil { latestDialogTitle() == kiosk.getString(R.string.order_successfully_created) }
        // The terminal screen is a child fragment of the current screen; single() fails unless
        // there is exactly one.
        val terminal = kiosk.screen!!.childFragmentManager.fragments.filterIsInstance<PaymentTerminalCheckOutFragment>().single()
        assertEquals(kiosk.getString(R.string.payment_completed), terminal.requireView().findViewById<TextView>(R.id.result_title).text)
    }
}
