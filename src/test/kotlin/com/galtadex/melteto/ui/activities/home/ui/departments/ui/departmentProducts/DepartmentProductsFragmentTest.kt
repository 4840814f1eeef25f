/*
 * Checks the department screen opened from the departments tab: its toolbar title, tag chips and
 * category widgets, Back to the list, the cart badge after the app is left twice, fresh rows when
 * a second department is opened, and that Remove tags restores each row's products. openProduce
 * taps row 1 of the departments list, which is Produce; openDepartmentsTab has already waited for
 * more than one row, so that tap needs no extra wait. Tests then reach widgets and chips through
 * the shown fragment and poll until the server's data is bound.
 */
package com.galtadex.melteto.ui.activities.home.ui.departments.ui.departmentProducts

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtadex.melteto.R
import com.galtadex.melteto.presentation.custom_view.CartView
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.ui.activities.home.HomeActivity
import com.galtadex.melteto.ui.activities.home.ui.leaveAndReturnTwice
import com.galtadex.melteto.ui.activities.home.ui.openStoreController
import com.galtadex.melteto.ui.activities.home.ui.textSetsOnCartChange
import com.galtadex.melteto.ui.activities.home.ui.departments.DepartmentsFragment
import com.galtadex.melteto.ui.activities.home.ui.departments.openDepartmentsTab
import com.galtadex.melteto.ui.activities.home.ui.departments.shownFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.melteto.layoutview.ObjectAdapter
import io.melteto.layoutview.WidgetAdapter
import io.melteto.product.ProductPagingAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import stubs.server.StandInStoreServer

/** A department opened from the departments tab: its title, tags and category widgets from the server; Back returns. */
@RunWith(RobolectricTestRunner::class)
class DepartmentProductsFragmentTest {

    /**
     * Started once before any test, since titles, tags and widgets all come from the server.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInStoreServer.start()
        }
    }

    /** The departments tab with its Produce row tapped. */
    private fun openProduce(store: ActivityController<HomeActivity> = openStoreController("1")): HomeActivity = openDepartmentsTab(store).also { activity ->
        activity.shownFragment()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1).performClick()
    }

    @Test
    fun departmentShowsItsTagsAndCategoryWidgets() {
        val activity = openProduce()
        val view = activity.shownFragment()!!.requireView()
        val widgets = view.findViewById<RecyclerView>(R.id.recycler_view)
        val tags = view.findViewById<RecyclerView>(R.id.tags_recycler_view)
        // Both adapters are filled from the server after the screen opens, so both counts are
        // polled; a null adapter counts as zero.
        pumpMainUntil { (widgets.adapter?.itemCount ?: 0) > 0 && (tags.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Produce", view.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        // Tags keep the server's order; removeTagsShowsEachRowsOwnProducts relies on the third one
        // being Gluten free.
        assertEquals(listOf("Organic", "Vegan", "Gluten free", "Local"), (tags.adapter as ObjectAdapter).currentList.map { it.title })
        // Produce has exactly two category widgets, Fruits and then Vegetables.
        assertEquals(listOf("Fruits", "Vegetables"), (widgets.adapter as WidgetAdapter).currentList.map { it.title })
        // Back pops the department screen, so the departments fragment must be the primary
        // navigation fragment again.
        activity.onBackPressed()
        assertTrue(activity.shownFragment() is DepartmentsFragment)
    }

    @Test
    fun afterLeavingTheAppTwiceACartChangeSetsTheBadgeOnce() {
        val store = openStoreController("1")
        val activity = openProduce(store)
        // Taken before leaving, so the badge is read on the same toolbar view after the two
        // cycles.
        val view = activity.shownFragment()!!.requireView()
        store.leaveAndReturnTwice()
        // Exactly one text set per cart change is expected, however often the app was left and
        // reopened.
        assertEquals(1, view.findViewById<CartView>(R.id.toolbarCartView).textSetsOnCartChange())
    }

    /** Produce, another tab, then Bakery: each shows its own rows (the navigator makes a screen anew for new arguments). */
    @Test
    fun departmentsOpenedOneAfterTheOtherShowTheirOwnRows() {
        val activity = openDepartmentsTab()
        val bar = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        // Each pair is a departments row index and the widget titles its screen must show: row 1
        // is Produce (Fruits, Vegetables), row 2 is Bakery (Bread, Pastry).
        for ((row, rows) in listOf(1 to listOf("Fruits", "Vegetables"), 2 to listOf("Bread", "Pastry"))) {
            // Selecting another tab and then departments again puts the bar back on the
            // departments tab before each row is tapped.
            bar.selectedItemId = R.id.nav_store_home
            bar.selectedItemId = R.id.nav_departments
            // Looked up on each pass, because the shown fragment after reselecting the tab is not
            // assumed to be the one from the last pass.
            val list = activity.shownFragment()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            // Waits until the row to tap is laid out: row 2 needs at least three children.
            pumpMainUntil { list.childCount > row }
            list.getChildAt(row).performClick()
            val widgets = activity.shownFragment()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
            // An exact match fails if Bakery's screen still showed Produce's rows; the nullable
            // cast accepts a screen whose adapter is not set yet.
            pumpMainUntil { (widgets.adapter as WidgetAdapter?)?.currentList?.map { it.title } == rows }
        }
    }

    /** Gluten free leaves only Vegetables (Carrots, Baby Spinach); Remove tags shows the Fruits row's own products again. */
    @Test
    fun removeTagsShowsEachRowsOwnProducts() {
        val activity = openProduce()
        val view = activity.shownFragment()!!.requireView()
        val widgets = view.findViewById<RecyclerView>(R.id.recycler_view)
        val tags = view.findViewById<RecyclerView>(R.id.tags_recycler_view)
        val fruits = listOf("Gala Apples", "Bananas", "Blueberries", "Strawberries")
        // Each widget row holds its own horizontal list under the same id; searching inside child
        // 0 finds the Fruits row's list, and the result is null while that row or list is not laid
        // out.
        fun firstRow() = widgets.getChildAt(0)?.findViewById<RecyclerView>(R.id.recycler_view)
            ?.let { (it.adapter as ProductPagingAdapter).snapshot().items.map { p -> p.title } }
        // Index 2 can only be tapped once more than two chips exist, and the fruits must have
        // loaded first, so Remove tags has a state to return to.
        pumpMainUntil { tags.childCount > 2 && firstRow() == fruits }
        // Chip 2 is Gluten free, per the tag order asserted in the first test.
        tags.getChildAt(2).performClick()
        // With Gluten free on, the first row shows Vegetables' products, Carrots and Baby Spinach,
        // since Fruits is no longer listed.
        pumpMainUntil { firstRow() == listOf("Carrots", "Baby Spinach") }
        view.findViewById<View>(R.id.remove_tags).performClick()
        // Remove tags must bring back the four fruits in their original order in the first row.
        pumpMainUntil { firstRow() == fruits }
    }
}
