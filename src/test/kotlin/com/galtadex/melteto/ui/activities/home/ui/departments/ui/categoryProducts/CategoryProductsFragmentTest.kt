/*
 * Checks a category's paged product grid, reached through departments, Produce and the header of
 * its Fruits widget. Typing in the search box narrows the grid, a tag chip filters it, and a cart
 * change after the app is left twice sets the toolbar badge once. openFruits does the navigation
 * and waits until the grid holds exactly the four fruits in order, so every test starts from a
 * loaded first page. titles reads the loaded items from the paging adapter, which is the first
 * adapter inside the grid's ConcatAdapter, and each wait compares that list with the expected
 * titles.
 */
package com.galtadex.melteto.ui.activities.home.ui.departments.ui.categoryProducts

import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.galtadex.melteto.R
import com.galtadex.melteto.presentation.custom_view.CartView
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.ui.activities.home.ui.leaveAndReturnTwice
import com.galtadex.melteto.ui.activities.home.ui.openStoreController
import com.galtadex.melteto.ui.activities.home.ui.textSetsOnCartChange
import com.galtadex.melteto.ui.activities.home.HomeActivity
import com.galtadex.melteto.ui.activities.home.ui.departments.openDepartmentsTab
import com.galtadex.melteto.ui.activities.home.ui.departments.shownFragment
import io.melteto.product.ProductPagingAdapter
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import stubs.server.StandInStoreServer

/** A category's paged grid from the server, with its search box and tag chips. */
@RunWith(RobolectricTestRunner::class)
class CategoryProductsFragmentTest {

    /**
     * Started once before any test in the class, because every screen here loads from the server.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInStoreServer.start()
        }
    }

    /**
     * The fruits of store 1 (Gala Apples, Bananas, Blueberries, Strawberries), from the bottom bar: departments, Produce,
     * the header of its Fruits widget.
     */
    private fun openFruits(store: ActivityController<HomeActivity> = openStoreController("1")): HomeActivity = openDepartmentsTab(store).also { activity ->
        activity.shownFragment()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1).performClick()
        // After the Produce tap the shown fragment is the department screen, so recycler_view here
        // is its list of category widgets, not the departments list.
        val widgets = activity.shownFragment()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Widgets arrive after the screen opens, so the first widget's header is clicked only once
        // a row has been laid out.
        pumpMainUntil { widgets.childCount > 0 }
        // snap_layout in widget 0, the Fruits widget, is the header that opens the category
        // screen.
        widgets.getChildAt(0).findViewById<android.view.View>(R.id.snap_layout).performClick()
        // Seeing these four titles means the category screen is shown and its first page has
        // loaded.
        pumpMainUntil { titles(activity) == listOf("Gala Apples", "Bananas", "Blueberries", "Strawberries") }
    }

    /**
     * Looked up again on every call, because the shown fragment changes as the test navigates.
     */
    private fun grid(activity: HomeActivity) = activity.shownFragment()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)

    private fun titles(activity: HomeActivity): List<String?> {
        // Both casts throw ClassCastException if the grid's adapter is not a ConcatAdapter whose
        // first part is a ProductPagingAdapter.
        val adapter = (grid(activity).adapter as androidx.recyclerview.widget.ConcatAdapter).adapters[0] as ProductPagingAdapter
        // A snapshot holds only items loaded so far, so an equality check against a full list
        // fails until loading ends; that is why callers poll it.
        return adapter.snapshot().items.map { it.title }
    }

    @Test
    fun searchBoxSearchesTheCategory() {
        val activity = openFruits()
        activity.shownFragment()!!.requireView().findViewById<EditText>(R.id.search).setText("berr")
        // Advances the main looper's clock by 300 ms, so work the text change posts with a delay
        // of up to 300 ms can run before the grid is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // "berr" keeps only the two berries, in the same order they have in the full list.
        pumpMainUntil { titles(activity) == listOf("Blueberries", "Strawberries") }
    }

    @Test
    fun afterLeavingTheAppTwiceACartChangeSetsTheBadgeOnce() {
        val store = openStoreController("1")
        // The view is taken before leaving, so the badge check below reads the same toolbar view
        // that was on screen before the two cycles.
        val view = openFruits(store).shownFragment()!!.requireView()
        store.leaveAndReturnTwice()
        // Exactly one text set per cart change is expected after two leave-and-return cycles; a
        // count of 2 or 3 would mean several cart listeners are active at once.
        assertEquals(1, view.findViewById<CartView>(R.id.toolbarCartView).textSetsOnCartChange())
    }

    @Test
    fun tagChipFiltersTheGrid() {
        val activity = openFruits()
        val tags = activity.shownFragment()!!.requireView().findViewById<RecyclerView>(R.id.tags_recycler_view)
        // Chips load after the grid, so the first one is waited for before its title is read.
        pumpMainUntil { tags.childCount > 0 }
        // The first chip has to be Organic; clicking it drops Strawberries and keeps the other
        // three fruits in order.
        assertEquals("Organic", (tags.getChildAt(0).findViewById<android.widget.TextView>(R.id.title)).text.toString())
        tags.getChildAt(0).performClick()
        pumpMainUntil { titles(activity) == listOf("Gala Apples", "Bananas", "Blueberries") }
    }
}
