/*
 * Checks store 1's departments tab against the server: the department titles it lists, where its
 * first two rows navigate and with which arguments, the toolbar cart badge after the app is left
 * twice, and the search bar. Tests open the tab through openDepartmentsTab. Before any tap,
 * recordNavigations replaces the shell's navigator, so each tap is captured as a destination id
 * and arguments pair and is not carried out, and the shown fragment stays put between taps.
 */
package com.galtadex.melteto.ui.activities.home.ui.departments

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtadex.melteto.R
import com.galtadex.melteto.presentation.custom_view.CartView
import com.galtadex.melteto.ui.activities.home.ui.leaveAndReturnTwice
import com.galtadex.melteto.ui.activities.home.ui.openStoreController
import com.galtadex.melteto.ui.activities.home.ui.textSetsOnCartChange
import io.melteto.layoutview.DepartmentAdapter
import io.melteto.models.models.homePageModels.FilterModel
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInStoreServer

/** The departments tab from the bottom bar. */
@RunWith(RobolectricTestRunner::class)
class DepartmentsFragmentTest {

    /**
     * The server starts once for the whole class, before any test opens a store, because every
     * list and layout here is read from it.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInStoreServer.start()
        }
    }

    @Test
    fun departmentsFromServerOpenTheSaleOrTheirProducts() {
        val activity = openDepartmentsTab()
        // The !! throws if no fragment is shown; openDepartmentsTab has already waited for this
        // list to lay out more than one row.
        val list = activity.shownFragment()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Today's deals", "Produce", "Bakery", "Deli", "Beverages"),
            (list.adapter as DepartmentAdapter).currentList.map { it.title })
        // Only rows 0 and 1 are read; both exist because openDepartmentsTab waits for a child
        // count above one.
        val rows = (0..1).map { list.getChildAt(it) as TextView }
        // Recording starts here, so navigations made while the tab opened are not in the list, and
        // the two clicks below are its only entries.
        val navigations = activity.recordNavigations()
        rows[0].performClick()
        rows[1].performClick()
        // Entries keep click order: the first row, Today's deals, goes to the sale destination and
        // the second, Produce, to a department's products.
        assertEquals(listOf(R.id.nav_sale, R.id.nav_department_products), navigations.map { it.first })
        // The sale destination gets the store model itself, whose id must be the "1" the shell was
        // opened for.
        assertEquals("1", navigations[0].second?.getParcelable<io.melteto.models.models.storeModels.StoreModel>("storeModel")?.id)
        assertEquals("Produce", navigations[1].second?.getString("departmentTitle"))
        // Produce is passed both as a title and as a filter model whose department id is "1".
        assertEquals("1", navigations[1].second?.getParcelable<FilterModel>("filterModel")?.departmentId)
    }

    @Test
    fun afterLeavingTheAppTwiceACartChangeSetsTheBadgeOnce() {
        val store = openStoreController("1")
        val view = openDepartmentsTab(store).shownFragment()!!.requireView()
        store.leaveAndReturnTwice()
        assertEquals(1, view.findViewById<CartView>(R.id.toolbarCartView).textSetsOnCartChange())
    }

    @Test
    fun searchBarOpensSearch() {
        val activity = openDepartmentsTab()
        val navigations = activity.recordNavigations()
        // The search row is looked up by id on the shown fragment's view and clicked; one recorded
        // navigation, to product search, is expected.
        activity.shownFragment()!!.requireView().findViewById<android.view.View>(R.id.search_layout).performClick()
        assertEquals(listOf(R.id.nav_search_products), navigations.map { it.first })
    }
}
