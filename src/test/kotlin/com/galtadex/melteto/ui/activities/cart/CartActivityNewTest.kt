/*
 * Drives CartActivityNew under Robolectric against StandInStoreServer. Each test sets a random
 * access token, so the server gives it an empty cart of its own. It fills that cart through
 * UserService with put or call, then opens the screen with open. It checks rows, dialogs and the
 * activities the screen starts, and reads the server cart back to confirm that taps reached it.
 * put, call and open all pump the main looper, so they can be called from the test thread in any
 * order, but the cart is filled before open in every test.
 */
package com.galtadex.melteto.ui.activities.cart

import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.callWhilePumpingMain
import com.galtadex.melteto.model.cartModels.CartInfo
import com.galtadex.melteto.presentation.order_delivery.NewOrderDeliveryActivity
import com.galtadex.melteto.presentation.order_pickup.PickupDeliveryActivity
import com.galtadex.melteto.presentation.order_shipping.OrderShippingActivity
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.shoping_basket.views.activity.AlcoholAndTobaccoActivity
import com.galtadex.melteto.ui.activities.payment.OrderPaymentActivity
import com.galtadex.melteto.ui.adapters.TitleAdapter

import io.melteto.models.models.RequestState
import io.melteto.product.ProductPagingAdapter

import java.time.Duration
import java.util.UUID

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import stubs.server.StandInStoreServer


/** The cart against the stand-in server, each test with a cart of its own (a guest token). */
@RunWith(RobolectricTestRunner::class)
class CartActivityNewTest {

    /**
     * Starts the server once before any test in the class; tests keep apart by token rather than
     * by restarting the server.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInStoreServer.start()
        }
    }

    /**
     * One UserService, from the UserServiceProvider delegate, is shared by call and put.
     */
    private val service: UserService by UserServiceProvider
    /**
     * Every request gets this same LiveData; nothing in these tests reads it.
     */
    private val state = MutableLiveData<RequestState>()

    /**
     * The pairs in params are added after the base keys, so a param with the same key would
     * replace a base entry. The result can be null, which is why callers use !!.
     */
    private fun call(action: String, vararg params: Pair<String, Any?>): CartInfo? = callWhilePumpingMain {
        service.getCart(mapOf("action" to action, "params[token]" to MelteToPrefs.accessToken,
            "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY) + params, state)
    }

    // As the store's product cards add: the cart comes back and is kept.
    private fun put(id: String, quantity: Int) {
        // Both !! throw if the server answers with nothing or without data, which fails the test
        // at the put rather than later on the screen.
        MelteToPrefs.cartInfo = callWhilePumpingMain {
            service.changeCartItemCount(mapOf("action" to "set-product-to-cart", "params[storeProductId]" to id,
                "params[quantity]" to quantity, "params[unit_mode]" to "each", "params[force]" to 0,
                "params[token]" to MelteToPrefs.accessToken, "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY), state)
        }!!.data!!.cart
    }

    /**
     * Launches the screen from the Intent that CartActivityNew.start builds, so extras such as the
     * message reach it as they would in the app.
     */
    private fun open(message: String? = null): CartActivityNew {
        var started: Intent? = null
        // Overriding startActivity keeps the Intent instead of launching it; start must call
        // startActivity on this context for started to be set.
        val context = object : ContextWrapper(ApplicationProvider.getApplicationContext<Application>()) {
            override fun startActivity(intent: Intent) { started = intent }
        }
        CartActivityNew.start(context, message)
        // setup() runs the activity through create, start and resume.
        val activity = Robolectric.buildActivity(CartActivityNew::class.java, started).setup().get()
        // Returns only once the loading view is GONE, so callers see the loaded cart.
        pumpMainUntil { activity.findViewById<View>(R.id.page_loading).visibility == View.GONE }
        return activity
    }

    /**
     * Only laid-out children are read, and only views holding a remove button count, which leaves
     * out title and suggestion rows.
     */
    private fun rows(activity: CartActivityNew): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.cart_recycler_view)
        list.scrollToPosition(0) // the suggestions may have come in first
        // Advancing the main looper clock by 17 ms, about one frame, lets the pending layout pass
        // run before children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17)) // a frame: the list lays out
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.remove) != null }
    }

    /**
     * first throws NoSuchElementException when no row has that title.
     */
    private fun row(activity: CartActivityNew, title: String) =
        rows(activity).first { it.findViewById<TextView>(R.id.title).text == title }

    /**
     * nextStartedActivity takes the recorded Intent off the queue, so each call sees the next
     * start, and null means none happened.
     */
    private fun startedClass(activity: CartActivityNew) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun showsTheItemsAndSendsCountChangesAndRemovals() {
        MelteToPrefs.accessToken = "cart-" + UUID.randomUUID()
        put("1004", 2)
        put("1005", 1)
        val activity = open()
        // Both products put before opening must show as rows.
        pumpMainUntil { rows(activity).size == 2 }
        assertTrue(activity.findViewById<TextView>(R.id.group_price_text_view).text.contains("9.47"))

        row(activity, "Strawberries").findViewById<View>(R.id.plus_image_view).performClick()
        // 2 put plus one tap gives 3. Polling the server shows that the tap sent the change rather
        // than only updating the screen. The test relies on the Strawberries row being product
        // 1004.
        pumpMainUntil { call("get-cart")!!.temporaryProducts!!.first { it.id == "1004" }.quantityInCart.toInt() == 3 }

        row(activity, "Hass Avocado").findViewById<View>(R.id.remove).performClick()
        pumpMainUntil { rows(activity).size == 1 }
        // After the removal, only 1004 is left on the server, so the Avocado row was 1005.
        assertEquals(listOf("1004"), call("get-cart")!!.temporaryProducts!!.map { it.id })
    }

    @Test
    fun theMinimumOrderFollowsTheMode() {
        MelteToPrefs.accessToken = "cart-" + UUID.randomUUID()
        put("1003", 6) // 6 Blueberries, buy 2 get 1 free: 17.96 paid, over the pickup minimum (10), under delivery's (25)
        val activity = open()

        activity.findViewById<View>(R.id.cart_delivery_button).performClick()
        // Below the delivery minimum, the tap shows a dialog instead of moving on.
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
        // No activity was started by the blocked delivery tap.
        assertNull(startedClass(activity))

        activity.findViewById<View>(R.id.cart_pickup_button).performClick()
        // The same cart is enough for pickup, so PickupDeliveryActivity is started.
        assertEquals(PickupDeliveryActivity::class.java.name, startedClass(activity))
    }

    @Test
    fun continuesToDeliveryShippingAndAnExistingOrder() {
        MelteToPrefs.accessToken = "cart-" + UUID.randomUUID()
        put("1004", 10) // 39.90: over every minimum
        val activity = open()
        // Each startedClass call takes one Intent off the queue, so the shipping check below sees
        // only the second start.
        activity.findViewById<View>(R.id.cart_delivery_button).performClick()
        assertEquals(NewOrderDeliveryActivity::class.java.name, startedClass(activity))
        activity.findViewById<View>(R.id.cart_shipping_button).performClick()
        assertEquals(OrderShippingActivity::class.java.name, startedClass(activity))

        // Anna's current order 1005 (store 1): the cart adds to it.
        MelteToPrefs.accessToken = "demo-token-anna"
        // This demo account's cart is not fresh per test, so finally undoes the related order and
        // the added product whatever the asserts do.
        try {
            // The cart returned after linking order 1005 is stored; put below then replaces it
            // with the cart that includes the product.
            MelteToPrefs.cartInfo = call("set-cart-related-order", "params[orderId]" to "1005")
            put("1004", 1)
            val toOrder = open()
            assertEquals(View.VISIBLE, toOrder.findViewById<View>(R.id.cart_add_product_button).visibility)
            toOrder.findViewById<View>(R.id.cart_add_product_button).performClick()
            // With an order linked, the add-product button leads to OrderPaymentActivity.
            assertEquals(OrderPaymentActivity::class.java.name, startedClass(toOrder))
        } finally {
            call("remove-cart-related-order")
            call("remove-product-from-cart", "params[storeProductId]" to "1004")
        }
    }

    @Test
    fun aPickupCartOfAStoreWithoutDeliveryOffersNoDelivery() {
        MelteToPrefs.accessToken = "cart-" + UUID.randomUUID()
        put("3005", 1) // store 3 picks up only
        // The cart's mode is set to pickup on the server before the screen opens.
        call("set-cart-info", "params[mode]" to "pickup")
        assertEquals(View.GONE, open().findViewById<View>(R.id.cart_delivery_button).visibility)
    }

    @Test
    fun controlledContentWithoutABirthDateGoesToTheAgeCheck() {
        MelteToPrefs.accessToken = "cart-" + UUID.randomUUID()
        // The cart holds product 1019 under a fresh guest token, which has no birth date on
        // record.
        put("1019", 1)
        val activity = open()
        activity.findViewById<View>(R.id.cart_pickup_button).performClick()
        // Instead of the pickup screen, the tap opens AlcoholAndTobaccoActivity.
        assertEquals(AlcoholAndTobaccoActivity::class.java.name, startedClass(activity))
    }

    @Test
    fun showsTheMessageItIsOpenedWith() {
        MelteToPrefs.accessToken = "cart-" + UUID.randomUUID()
        put("1004", 1)
        // The message travels in the Intent built by start and comes back as an AlertDialog.
        open("Unable to reorder: Bananas")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // android.R.id.message is the dialog's message view; !! fails the test if it is missing.
        assertEquals("Unable to reorder: Bananas", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun addsTheSuggestionsOnceWhateverTheLoadsThatFollow() {
        MelteToPrefs.accessToken = "cart-" + UUID.randomUUID()
        put("1004", 1)
        val activity = open()
        // The list is a ConcatAdapter; the suggestions section is added to it as a TitleAdapter
        // with the paging adapter.
        val list = activity.findViewById<RecyclerView>(R.id.cart_recycler_view).adapter as ConcatAdapter
        // Waits for the first suggestions section to be added.
        pumpMainUntil { list.adapters.any { it is TitleAdapter } }
        // Two more loads of the suggestions: one under way, one finished.
        @Suppress("UNCHECKED_CAST")
        val suggestions = (activity.javaClass.getDeclaredField("_frequentlyOrderedAdapter\$delegate")
            .apply { isAccessible = true }.get(activity) as Lazy<ProductPagingAdapter>).value
        // The current items are reused, so both submits below show the same products and only the
        // load states differ.
        val products = suggestions.snapshot().items
        // Stays null until the listener reports its first state.
        var prependDone: Boolean? = null
        suggestions.addLoadStateListener { prependDone = it.prepend.endOfPaginationReached }
        // LoadStates takes refresh, prepend and append in that order: done has refresh not loading
        // and both ends reached; loading has refresh under way and no end reached.
        val done = LoadStates(LoadState.NotLoading(false), LoadState.NotLoading(true), LoadState.NotLoading(true))
        val loading = LoadStates(LoadState.Loading, LoadState.NotLoading(false), LoadState.NotLoading(false))
        suggestions.submitData(activity.lifecycle, PagingData.from(products, loading))
        // Waiting for prepend false makes sure the loading state reached the adapter before done
        // is sent.
        pumpMainUntil { prependDone == false }
        suggestions.submitData(activity.lifecycle, PagingData.from(products, done))
        pumpMainUntil { prependDone == true }
        // Two more loads, one loading and one done, still leave exactly one suggestions section.
        assertEquals(1, list.adapters.count { it is TitleAdapter })
    }
}
