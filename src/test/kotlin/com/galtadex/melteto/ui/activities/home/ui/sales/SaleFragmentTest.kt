/*
 * Checks the sale tab: tag chips filter the first slider and Remove tags restores it, a cart
 * change after leaving twice redraws the widgets once, and a sale layout without the object_list
 * widget hides the tag row. Before each test the user is a guest in pickup mode. openSaleTab
 * selects the sale item in the bottom bar and returns the shown SaleFragment, and firstSliderIds
 * reads widget "0"'s product ids from SaleViewModel, or null before they load. The last test
 * restarts the server on the same port with an edited seed and, in finally, restarts it with the
 * normal seed for later tests.
 */
package com.galtadex.melteto.ui.activities.home.ui.sales

import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.ui.activities.home.HomeActivity
import com.galtadex.melteto.ui.activities.home.ui.changeCart
import com.galtadex.melteto.ui.activities.home.ui.leaveAndReturnTwice
import com.galtadex.melteto.ui.activities.home.ui.openStoreController
import com.galtadex.melteto.ui.activities.home.ui.pumpClockUntil
import com.galtadex.melteto.ui.activities.home.ui.shownTab

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser

import io.melteto.layoutview.ObjectAdapter
import io.melteto.layoutview.WidgetAdapter

import java.io.File
import java.net.URI

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

import stubs.server.StandInStoreServer

/** The sale tab from the store's bottom bar, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SaleFragmentTest {

    /**
     * Started once before any test; the last test stops and restarts it but leaves it running.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInStoreServer.start()
        }
    }

    /**
     * Runs before every test, so a token or mode stored by an earlier test does not reach the next
     * one.
     */
    @Before
    fun guestInPickupMode() {
        MelteToPrefs.accessToken = null
        // The mode the home tab keeps for the store (its first mode) before another tab opens.
        MelteToPrefs.lastSelectedMode = "pickup"
    }

    private fun openSaleTab(store: ActivityController<HomeActivity> = openStoreController("1")): SaleFragment {
        val activity = store.get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.nav_sale
        // The type argument of shownTab comes from the return type, SaleFragment.
        return activity.shownTab()
    }

    private fun SaleFragment.firstSliderIds(): List<String?>? =
        ViewModelProvider(this)[SaleViewModel::class.java].widgetProductsLiveData.value?.get("0")?.products?.map { it.id }

    @Test
    fun tagChipFiltersTheSlidersAndRemoveTagsBringsBackTheWholeSale() {
        val sale = openSaleTab()
        val view = sale.requireView()
        val categories = view.findViewById<RecyclerView>(R.id.category_recycler_view)
        val tags = view.findViewById<RecyclerView>(R.id.tags_recycler_view)
        // Categories, tags and the first slider all load separately, so all three are polled.
        pumpClockUntil { categories.adapter!!.itemCount > 0 && tags.adapter!!.itemCount > 0 && sale.firstSliderIds() != null }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tags_layout).visibility)
        // The whole sale's first slider holds 1001 and 1003.
        assertEquals(listOf("1001", "1003"), sale.firstSliderIds())

        // Found by title, so the Local chip is reached wherever it sits in the server's tag order.
        val local = (tags.adapter as ObjectAdapter).currentList.indexOfFirst { it.title == "Local" }
        // The chip row is horizontal and Local may be off screen, so it is scrolled to and its
        // view holder waited for before clicking.
        tags.scrollToPosition(local)
        pumpMainUntil { tags.findViewHolderForAdapterPosition(local) != null }
        tags.findViewHolderForAdapterPosition(local)!!.itemView.performClick()
        // Local keeps only 1001 in the first slider.
        pumpClockUntil { sale.firstSliderIds() == listOf("1001") }

        view.findViewById<View>(R.id.remove_tags).performClick()
        pumpClockUntil { sale.firstSliderIds() == listOf("1001", "1003") }
        // Remove tags also clears each chip's selected flag; a null flag counts as unselected.
        assertTrue((tags.adapter as ObjectAdapter).currentList.none { it.isSelected == true })
    }

    @Test
    fun afterLeavingTheAppTwiceACartChangeRedrawsTheSaleOnce() {
        val store = openStoreController("1")
        val widgets = openSaleTab(store).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        pumpMainUntil { (widgets.adapter as WidgetAdapter).currentList.isNotEmpty() }
        store.leaveAndReturnTwice()
        // The observer is added after the two cycles, so only notifications caused by changeCart
        // are counted.
        var redraws = 0
        widgets.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { redraws++ }
        })
        changeCart()
        // onChanged counts only whole-list change notifications; range notifications go to other
        // observer methods and are not counted.
        assertEquals(1, redraws)
    }

    @Test
    fun saleLayoutWithoutChipsShowsItsSlidersAndNoTagRow() {
        // The app keeps the server URL it read first, so the server comes back on the same port.
        val port = URI(System.getProperty("melteto.server.url")).port
        // A relative path, resolved against the working directory, which must contain
        // stubs/server.
        val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
        val sale = seed.getAsJsonObject("layouts").getAsJsonArray("sale")
        // Drops the first object_list widget from the sale layout; first throws
        // NoSuchElementException if the layout has none.
        sale.remove(sale.first { it.asJsonObject.get("widget").asString == "object_list" })
        // The edited seed goes to a temp file that is deleted when the JVM exits.
        val noChips = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
        StandInStoreServer.stop()
        // Set before the restart, so the restarted server can read the edited seed.
        System.setProperty("melteto.server.seed", noChips.path)
        try {
            StandInStoreServer.start(port)
            val view = openSaleTab().requireView()
            val widgets = view.findViewById<RecyclerView>(R.id.recycler_view)
            pumpMainUntil { (widgets.adapter as WidgetAdapter).currentList.isNotEmpty() }
            // With no object_list widget, the tag row is hidden.
            assertEquals(View.GONE, view.findViewById<View>(R.id.tags_layout).visibility)
        } finally {
            // Runs even when the assertion fails: stop, clear the seed property, then start on the
            // same port with the normal seed.
            StandInStoreServer.stop()
            System.clearProperty("melteto.server.seed")
            StandInStoreServer.start(port)
        }
    }
}
