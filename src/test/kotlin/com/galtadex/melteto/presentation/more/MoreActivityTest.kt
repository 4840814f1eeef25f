/*
 * Robolectric tests of MoreActivity that click its menu entries and check which screen each one
 * starts and with what extras. Before every test, the @Before method starts StandInStoreServer and
 * stores an access token. Each test builds the activity through setup(), so it is resumed before
 * any click. The orders test waits for the history list to fill, checks the row order and then
 * taps a row. The addresses test reads the started intent straight after the click, with no
 * waiting.
 */
package com.galtadex.melteto.presentation.more

import android.view.View
import android.widget.ListView
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.model.orderModels.OrderHistoryModel
import com.galtadex.melteto.presentation.order_history_details.OrderHistoryDetailsActivity
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.shoping_basket.views.activity.SavedAddressesActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInStoreServer

/** The "More" screen's entries, the order history and the saved addresses to manage. */
@RunWith(RobolectricTestRunner::class)
class MoreActivityTest {

    @Before
    fun signIn() {
        StandInStoreServer.start()
        // The token is stored before the activity is built, so the screen's requests use it, and
        // the expected order ids below belong to this token.
        MelteToPrefs.accessToken = "demo-token-anna"
    }

    @Test
    fun ordersListsTheHistoryPagesAndARowOpensItsDetails() {
        val more = Robolectric.buildActivity(MoreActivity::class.java).setup().get()
        more.findViewById<View>(R.id.moreOrdersTextView).performClick()
        // The safe calls are needed because the list view or its adapter may not exist yet.
        // Waiting for exactly 6 rows also means any trailing loading row has gone.
        pumpMainUntil { more.findViewById<ListView?>(R.id.listview)?.adapter?.count == 6 }
        val list = more.findViewById<ListView>(R.id.listview)
        // newest first; the second page came back empty, so the loading row is gone
        assertEquals(listOf("1006", "1005", "1004", "1003", "1002", "1001"), (0 until 6).map { (list.getItemAtPosition(it) as OrderHistoryModel).id })
        // getView builds a fresh view for position 3 and clicks it. By the assertion above, that
        // row holds order "1003", which the started intent's "data" extra must carry.
        list.adapter.getView(3, null, list).performClick()
        val started = shadowOf(more).nextStartedActivity
        assertEquals(OrderHistoryDetailsActivity::class.java.name, started.component!!.className)
        assertEquals("1003", started.getParcelableExtra<OrderHistoryModel>("data")!!.id)
    }

    @Test
    fun savedAddressesOpenInManageMode() {
        val more = Robolectric.buildActivity(MoreActivity::class.java).setup().get()
        more.findViewById<View>(R.id.moreSavedAddressesTextView).performClick()
        val started = shadowOf(more).nextStartedActivity
        assertEquals(SavedAddressesActivity::class.java.name, started.component!!.className)
        // getBooleanExtra defaults to false, so this passes only if the intent really carries
        // "view" set to true.
        assertEquals(true, started.getBooleanExtra("view", false))
    }
}
