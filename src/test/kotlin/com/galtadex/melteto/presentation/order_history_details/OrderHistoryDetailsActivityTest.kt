/*
 * Robolectric tests of OrderHistoryDetailsActivity, opened the way the app opens it. rowIntent
 * goes through MoreActivity's history list and captures the intent a tapped row really starts, and
 * the tests build the details screen from that intent. Because the screen loads asynchronously,
 * the tests wait for views to change (an adapter set, a button shown, an activity started) before
 * asserting. They cover how a past order is drawn, reordering into the cart with the products that
 * could not be added reported, and a current order, whether built here or reached from a history
 * row, which shows its own phone and can take more products.
 */
package com.galtadex.melteto.presentation.order_history_details

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.databinding.ActivityOrderHistoryDetailsBinding
import com.galtadex.melteto.model.orderModels.CurrentOrderModel
import com.galtadex.melteto.model.orderModels.OrderHistoryModel
import com.galtadex.melteto.presentation.more.MoreActivity
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.ui.activities.cart.CartActivityNew
import com.galtadex.melteto.ui.activities.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInStoreServer

/** An order's details, reorder, and adding products to a current order. */
@RunWith(RobolectricTestRunner::class)
class OrderHistoryDetailsActivityTest {

    @Before
    fun startServer() {
        StandInStoreServer.start()
    }

    /** The details intent a tapped row of the history list starts. */
    private fun rowIntent(token: String, orderId: String): Intent {
        // The token must be set before MoreActivity is built, since the history list is loaded for
        // it.
        MelteToPrefs.accessToken = token
        val more = Robolectric.buildActivity(MoreActivity::class.java).setup().get()
        more.findViewById<View>(R.id.moreOrdersTextView).performClick()
        // The wait looks for a row with the wanted id rather than a fixed count, so it works for
        // tokens whose histories differ in length.
        pumpMainUntil { more.findViewById<ListView?>(R.id.listview)?.let { l -> (0 until l.adapter.count).any { l.order(it)?.id == orderId } } == true }
        val list = more.findViewById<ListView>(R.id.listview)
        val row = (0 until list.adapter.count).first { list.order(it)?.id == orderId }
        list.adapter.getView(row, null, list).performClick()
        // nextStartedActivity takes the intent that the row click started off the queue.
        return shadowOf(more).nextStartedActivity
    }

    /**
     * as? yields null for rows that are not an OrderHistoryModel, so the scans above skip them
     * instead of throwing.
     */
    private fun ListView.order(position: Int) = getItemAtPosition(position) as? OrderHistoryModel

    private fun TextView.string() = text.toString()

    @Test
    fun aHistoryRowShowsStepsTotalsRefundsAndProducts() {
        val details = Robolectric.buildActivity(OrderHistoryDetailsActivity::class.java, rowIntent("demo-token-anna", "1003")).setup().get()
        val products = details.findViewById<RecyclerView>(R.id.orderRecyclerView)
        pumpMainUntil { products.adapter != null }
        // the settings-text chains and the order fetch redraw the screen several times
        val until = System.currentTimeMillis() + 1500
        pumpMainUntil { System.currentTimeMillis() > until }
        // ViewBinding.bind throws if required views are missing, so this checks that the content's
        // first child has that layout.
        ActivityOrderHistoryDetailsBinding.bind(details.findViewById<ViewGroup>(R.id.base_content).getChildAt(0))
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.orderCanceledTextView).visibility)
        assertEquals(View.GONE, details.findViewById<LinearLayout>(R.id.deliveryStateLayout).visibility)
        assertEquals("Order #1003", details.findViewById<TextView>(R.id.orderNumbertextView).string())
        assertEquals("+13125550142", details.findViewById<TextView>(R.id.phoneTextView).string())
        // one payment and its refund, drawn once however often the screen is redrawn
        assertEquals(2, details.findViewById<RecyclerView>(R.id.order_detaisl_transaction_recycler_view).adapter!!.itemCount)
        assertTrue(details.findViewById<TextView>(R.id.totalValueTextView).string().isNotEmpty())
        // the "collected" title, then the 2 products
        assertEquals(3, products.adapter!!.itemCount)
    }

    @Test
    fun reorderFillsTheCartAndOpensItWithTheProductsNotAdded() {
        val details = Robolectric.buildActivity(OrderHistoryDetailsActivity::class.java, rowIntent("demo-token-ben", "999")).setup().get()
        val reorder = details.findViewById<View>(R.id.reorderOrderButton)
        pumpMainUntil { reorder.visibility == View.VISIBLE }
        reorder.performClick()
        var started: Intent? = null
        // nextStartedActivity removes the intent from the queue, so it is kept in started inside
        // the loop; a second read after the wait would return null.
        pumpMainUntil { shadowOf(details).nextStartedActivity?.also { started = it } != null }
        assertEquals(CartActivityNew::class.java.name, started!!.component!!.className)
        // The expected extra is the unable_to_reorder string with the product name appended
        // directly, with no separator.
        assertEquals(details.getString(R.string.unable_to_reorder) + "Craft IPA", started!!.getStringExtra("not_reordered"))
        assertEquals(1, MelteToPrefs.cartInfo?.totalCount)
    }

    /**
     * Built locally with no products. openCurrentOrder passes it under "data" with isCurrentOrder
     * true, with no history list involved.
     */
    private val currentOrder = CurrentOrderModel(id = "1005", storeId = "1", shippingMethod = "delivery", status = "new",
        customerPhoneNumber = "+13125550100", products = emptyList(), address = "233 S Wacker Dr", address2 = "Apt 1204", lat = 41.8789, lon = -87.6359)

    private fun openCurrentOrder() = Robolectric.buildActivity(OrderHistoryDetailsActivity::class.java,
        Intent().putExtra("isCurrentOrder", true).putExtra("data", currentOrder)).setup().get()

    @Test
    fun aCurrentOrderShowsItsOwnPhone() {
        MelteToPrefs.accessToken = "demo-token-anna"
        val details = openCurrentOrder()
        val phone = details.findViewById<TextView>(R.id.phoneTextView)
        pumpMainUntil { phone.string().isNotEmpty() }
        // The phone shown is the order's own customerPhoneNumber, not one belonging to the
        // signed-in token.
        assertEquals("+13125550100", phone.string())
    }

    /** The history row of order 1005 (new) opens it as the current order, which takes more products. */
    @Test
    fun addProductsOpensTheOrdersStoreWithItsAddress() {
        val details = Robolectric.buildActivity(OrderHistoryDetailsActivity::class.java, rowIntent("demo-token-anna", "1005")).setup().get()
        val add = details.findViewById<View>(R.id.addProductOrderButton)
        pumpMainUntil { add.visibility == View.VISIBLE }
        add.performClick()
        var started: Intent? = null
        pumpMainUntil { shadowOf(details).nextStartedActivity?.also { started = it } != null }
        assertEquals(HomeActivity::class.java.name, started!!.component!!.className)
        // storeId and mode must match the order's storeId "1" and shippingMethod, and the order's
        // address must be stored as the last selected address.
        assertEquals("1", started!!.getStringExtra("storeId"))
        assertEquals("delivery", started!!.getStringExtra("mode"))
        assertEquals("233 S Wacker Dr", MelteToPrefs.lastSelectedAddress?.addressLine)
    }
}
