/*
 * Opens store 1 in pickup mode through the shared tab helpers and selects the buy-it-again tab in
 * the bottom bar. The tests check three things: how often one cart change sets the badge texts
 * after the app is left twice, which products a signed-in account sees, and the empty view a guest
 * gets. The server is started once for the class, and each test sets its own token before opening.
 */
package com.galtadex.melteto.ui.activities.home.ui.buyItAgain

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.presentation.custom_view.CartView
import com.galtadex.melteto.ui.activities.home.ui.leaveAndReturnTwice
import com.galtadex.melteto.ui.activities.home.ui.openStoreController
import com.galtadex.melteto.ui.activities.home.ui.pumpClockUntil
import com.galtadex.melteto.ui.activities.home.ui.shownTab
import com.galtadex.melteto.ui.activities.home.ui.textSetsOnCartChange
import com.galtadex.melteto.ui.activities.home.ui.visibleTexts

import com.google.android.material.bottomnavigation.BottomNavigationView

import io.melteto.product.ProductPagingAdapter

import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import stubs.server.StandInStoreServer

/** The buy-it-again tab from the store's bottom bar, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class BuyItAgainFragmentTest {

    /**
     * One server for all tests in the class.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInStoreServer.start()
        }
    }

    /**
     * A null token opens the tab as a guest.
     */
    private fun openTab(token: String?, leaveAppTwice: Boolean = false): View {
        MelteToPrefs.accessToken = token
        // Fixes the mode before the store opens, since the tab's content depends on the mode.
        MelteToPrefs.lastSelectedMode = "pickup"
        val store = openStoreController("1")
        // Setting selectedItemId acts like tapping the tab.
        store.get().findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.nav_buy_it_again
        // The view is taken once the tab is shown; the two pause and resume cycles, when asked
        // for, come after that.
        return store.get().shownTab<BuyItAgainFragment>().requireView().also { if (leaveAppTwice) store.leaveAndReturnTwice() }
    }

    @Test
    fun afterLeavingTheAppTwiceACartChangeSetsTheBadgeOnce() {
        val view = openTab("demo-token-anna", leaveAppTwice = true)
        // Exactly one text set per cart change shows that resuming twice did not leave extra badge
        // updates behind.
        assertEquals(1, view.findViewById<CartView>(R.id.toolbarCartView).textSetsOnCartChange())
    }

    @Test
    fun signedInCustomerSeesTheProductsOfHerOrdersAtThisStore() {
        val grid = openTab("demo-token-anna").findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = grid.adapter as ProductPagingAdapter
        // The clock is advanced 100 ms a turn so delays on the main thread end and items arrive.
        pumpClockUntil { adapter.itemCount > 0 }
        // Anna's seed orders at store 1: products 1, 2, 6, 8, 9, 13, 15, 17 and 18.
        assertEquals(setOf("1001", "1002", "1006", "1008", "1009", "1013", "1015", "1017", "1018"), adapter.snapshot().items.map { it.id }.toSet())
    }

    @Test
    fun guestSeesTheEmptyView() {
        val view = openTab(null)
        val text = view.context.getString(R.string.buy_it_again_empty_view_text)
        // No assert follows: the wait itself checks that the empty view text becomes visible for a
        // guest.
        pumpClockUntil { text in view.findViewById<View>(R.id.state_layout).visibleTexts() }
    }
}
