/*
 * Checks the home tab of a store opened through openStore, against the server: widgets and product
 * sliders, sideways paging, banner and department navigation, the new-cart dialog, the cart badge
 * after leaving twice, the mode a store opens in, reloads and failed loads, and mode switching.
 * Tests get HomeViewModel and StoreDetailsMainTabsViewModel from ViewModelProvider on the
 * fragment, which returns what that fragment's ViewModelStore holds. MelteToPrefs values such as
 * the token and the last mode are set before a store opens, because they feed its first load. Rows
 * are found by adapter position: 0 is the header, 1 the search row, and widgets follow from 2.
 */
package com.galtadex.melteto.ui.activities.home.ui.home


import android.app.Activity
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.galtadex.melteto.R
import com.galtadex.melteto.addToServerCart
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.presentation.cart_unsuported_products.UnsupportedProductsActivity
import com.galtadex.melteto.presentation.store_details_main_tabs.StoreDetailsMainTabsViewModel
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.ui.activities.cart.CartActivityNew
import com.galtadex.melteto.ui.activities.home.ui.departments.recordNavigations
import com.galtadex.melteto.presentation.custom_view.CartView
import com.galtadex.melteto.ui.activities.home.ui.leaveAndReturnTwice
import com.galtadex.melteto.ui.activities.home.ui.openStore
import com.galtadex.melteto.ui.activities.home.ui.openStoreController
import com.galtadex.melteto.ui.activities.home.ui.shownTab
import com.galtadex.melteto.ui.activities.home.ui.textSetsOnCartChange

import io.melteto.models.models.homePageModels.FilterModel
import io.melteto.product.ProductPagingAdapter

import java.util.UUID

import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

import stubs.server.StandInStoreServer


/** The home tab of a store opened from HomeActivity.start, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class HomeFragmentTest {

    /**
     * Started once before any test; every widget, product and cart comes from the server.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInStoreServer.start()
        }
    }

    /**
     * Collects the horizontal product lists inside widget rows that are laid out: mapNotNull drops
     * rows without a nested list, the filter drops nested lists that are not paged sliders. Rows
     * off screen are missing, and the tall qualifier on the class lets more rows lay out.
     */
    private fun sliders(fragment: HomeFragment): List<RecyclerView> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<RecyclerView>(R.id.recycler_view) }
            .filter { it.adapter is ProductPagingAdapter }
    }

    @Test
    fun widgetsComeFromTheServerAndSlidersLoadThenPageSideways() {
        val fragment = openStore("1").shownTab<HomeFragment>()
        // The LiveData maps a widget key to that widget's loaded products and total, and is filled
        // as sliders load.
        val products = ViewModelProvider(fragment)[HomeViewModel::class.java].widgetProductsLiveData
        // Both the widget list and the products map must be non-empty before the first entry or a
        // slider is read.
        pumpMainUntil { fragment._widgetAdapter.currentList.isNotEmpty() && products.value.orEmpty().isNotEmpty() }
        // The first widget from the server is the banner container.
        assertEquals("banner_container", fragment._widgetAdapter.currentList.first().widget)
        pumpMainUntil { sliders(fragment).any { (it.adapter?.itemCount ?: 0) > 0 } }

        // A slider holding one page of five products of more asks for the next five when scrolled to its end.
        val (key, page) = products.value!!.entries.first { it.value.products.size == 5 && it.value.total > 5 }
        // Widget position N is row N + 2 in econo, under the header and search rows.
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Example: a slider at widget key "3" is row 5. findViewByPosition returns only laid-out
        // rows, so the !! throws if that row is off screen.
        val slider = list.layoutManager!!.findViewByPosition(key.toInt() + 2)!!.findViewById<RecyclerView>(R.id.recycler_view)
        // 5000 px is far beyond five items, so the slider reaches the end of its loaded page,
        // which is what asks for the next page.
        slider.scrollBy(5000, 0)
        pumpMainUntil { (products.value!![key]?.products?.size ?: 0) > 5 }
        // After one more page the slider holds min(total, 10): a total of 7 gives 7, a total of 30
        // gives 10.
        assertEquals(minOf(page.total, 10), products.value!![key]!!.products.size)
    }

    private fun row(fragment: HomeFragment, position: Int): View {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The row may not be laid out yet, so it is waited for; the second lookup then returns the
        // same view.
        pumpMainUntil { list.layoutManager!!.findViewByPosition(position) != null }
        return list.layoutManager!!.findViewByPosition(position)!!
    }

    /**
     * Depth-first over the view tree in child order: returns this view if it passes the test, else
     * the first match found in any child, else null, which is also the result for a non-group that
     * fails.
     */
    private fun View.find(test: (View) -> Boolean): View? =
        if (test(this)) this else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.find(test) }

    @Test
    fun bannerAndDepartmentTilesNavigate() {
        val activity = openStore("1")
        val fragment = activity.shownTab<HomeFragment>()
        pumpMainUntil { fragment._widgetAdapter.currentList.isNotEmpty() }
        // Started after widgets exist, so the three clicks below are the only recorded entries.
        val navigations = activity.recordNavigations()
        // Rows 0 and 1 are the header and the search row; the banner "Fresh produce" filters department 1.
        val banner = row(fragment, 2)
        // The banner image can get its click listener after it is bound, so the wait is for a
        // clickable image, not just any image.
        pumpMainUntil { banner.find { it is ImageView && it.hasOnClickListeners() } != null }
        banner.find { it is ImageView && it.hasOnClickListeners() }!!.performClick()
        // Row 3 is the department tiles, right after the banner.
        val departments = row(fragment, 3)
        pumpMainUntil { departments.find { it is TextView && it.text == "Today's deals" } != null }
        departments.find { it is TextView && it.text == "Today's deals" }!!.performClick()
        // Produce is clicked without waiting, since it is bound in the same row as Today's deals,
        // which was waited for.
        departments.find { it is TextView && it.text == "Produce" }!!.performClick()
        // In click order: banner to department products, Today's deals to sale, Produce to
        // department products.
        assertEquals(listOf(R.id.nav_department_products, R.id.nav_sale, R.id.nav_department_products), navigations.map { it.first })
        assertEquals("1", (navigations[0].second!!.get("filterModel") as FilterModel).departmentId)
        assertEquals("Produce", navigations[2].second!!.getString("departmentTitle"))
    }

    @Test
    fun addingAProductOfAnotherStoreAsksForANewCart() {
        // The server cart for this token already holds product 2001, so the app opens store 1 with
        // a cart of another store.
        MelteToPrefs.accessToken = "demo-token-anna"
        addToServerCart("demo-token-anna", "2001")
        val fragment = openStore("1").shownTab<HomeFragment>()
        pumpMainUntil { sliders(fragment).any { (it.adapter?.itemCount ?: 0) > 0 } }
        // Adds the first product of the first loaded slider; with the other store's cart, this
        // shows a dialog instead of adding.
        sliders(fragment).first { (it.adapter?.itemCount ?: 0) > 0 }.getChildAt(0).findViewById<View>(R.id.text_add_to_cart).performClick()
        pumpMainUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.newCartButton).performClick()
        // Choosing a new cart leaves just the tapped product, 1001, in the temporary products.
        pumpMainUntil { MelteToPrefs.cartInfo?.temporaryProducts?.map { it.id } == listOf("1001") }
    }

    @Test
    fun afterLeavingTheAppTwiceACartChangeSetsTheBadgeOnce() {
        val store = openStoreController("1")
        // The fragment is taken before the cycles, so its toolbar is the one read afterwards.
        val fragment = store.get().shownTab<HomeFragment>()
        store.leaveAndReturnTwice()
        // Exactly one text set per cart change is expected after two leave-and-return cycles.
        assertEquals(1, fragment.requireView().findViewById<CartView>(R.id.toolbarCartView).textSetsOnCartChange())
    }

    private fun tapMode(fragment: HomeFragment, mode: String) {
        // the switch to the mode the store opened in comes back first
        pumpMainUntil { ViewModelProvider(fragment)[StoreDetailsMainTabsViewModel::class.java].subscribeToUnsupportedProducts().value != null }
        // Mode views sit in the header row and are found by a tag equal to the mode name.
        val header = row(fragment, 0)
        pumpMainUntil { header.findViewWithTag<View>(mode) != null }
        header.findViewWithTag<View>(mode).performClick()
    }

    /** Joliet ships only; opened from the store list ("pickup") after a delivery store, it opens in shipping. */
    @Test
    fun aStoreOpensInAModeItOffersAndItsCartOffersIt() {
        // A random token each run, so no cart stored on the server under an earlier token comes
        // with it.
        MelteToPrefs.accessToken = "joliet-" + UUID.randomUUID()
        // The remembered mode is delivery, which store 4 does not offer.
        MelteToPrefs.lastSelectedMode = "delivery"
        val activity = openStore("4")
        val fragment = activity.shownTab<HomeFragment>()
        // The selected mode is shown in bold, so shipping turning bold means the store opened in
        // shipping.
        pumpMainUntil { row(fragment, 0).findViewWithTag<TextView>("shipping")?.typeface?.style == Typeface.BOLD }
        // Opening in shipping also overwrites the remembered mode.
        assertEquals("shipping", MelteToPrefs.lastSelectedMode)
        pumpMainUntil { sliders(fragment).any { (it.adapter?.itemCount ?: 0) > 0 } }
        sliders(fragment).first { (it.adapter?.itemCount ?: 0) > 0 }.getChildAt(0).findViewById<View>(R.id.text_add_to_cart).performClick()
        // Adding a product makes store 4 the cart's store, which the cart screen below is built
        // from.
        pumpMainUntil { MelteToPrefs.cartInfo?.storeId == "4" }
        fragment.requireView().findViewById<View>(R.id.toolbarCartView).performClick()
        // Robolectric does not launch started activities, so the cart activity is built and set up
        // from the intent the toolbar click started.
        val cart = Robolectric.buildActivity(CartActivityNew::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        pumpMainUntil { cart.findViewById<View>(R.id.cart_shipping_button).visibility == View.VISIBLE }
        // Only the shipping button is shown; delivery is gone because store 4 does not offer it.
        assertEquals(View.GONE, cart.findViewById<View>(R.id.cart_delivery_button).visibility)
    }

    /** A reload without the store id keeps the remembered one; a failed load reaches the tab state. */
    @Test
    fun aReloadWithoutTheIdKeepsTheStoreAndAFailedOneIsReported() {
        // A random token, so the cart state on the server starts new for this test.
        MelteToPrefs.accessToken = "reload-" + UUID.randomUUID()
        val fragment = openStore("1").shownTab<HomeFragment>()
        val tabs = ViewModelProvider(fragment)[StoreDetailsMainTabsViewModel::class.java]
        // The opening mode switch has finished once this value is set, as tapMode also assumes.
        pumpMainUntil { tabs.subscribeToUnsupportedProducts().value != null }
        // A null store id; the loaded state must still carry store 1, now in delivery.
        tabs.changeMode(null, "delivery")
        pumpMainUntil { tabs.subscribeToStoreDataState().value?.data?.peekContent()?.mode == "delivery" }
        assertEquals("1", tabs.subscribeToStoreDataState().value!!.data!!.peekContent().store.id)
        // An unknown id must end in a state with a message rather than data.
        tabs.getStoreData("999", "delivery") // no such store
        pumpMainUntil { tabs.subscribeToStoreDataState().value?.message != null }
    }

    @Test
    fun modeTabSwitchesTheModeOrAsksAboutTheProductsItCannotHave() {
        // A fixed token whose cart is expected to be empty, so switching to delivery needs no
        // confirmation.
        MelteToPrefs.accessToken = "mode-switch-empty-cart"
        tapMode(openStore("1").shownTab(), "delivery")
        pumpMainUntil { MelteToPrefs.lastSelectedMode == "delivery" }

        // A controlled product (Craft IPA) cannot be delivered from store 1: the unsupported products are shown, and
        // cancelling keeps the mode the cart had.
        MelteToPrefs.accessToken = "mode-switch-craft-ipa"
        MelteToPrefs.lastSelectedMode = "pickup"
        // Puts product 1020 into this token's server cart before the store opens, so the switch
        // below meets a product delivery cannot have.
        addToServerCart("mode-switch-craft-ipa", "1020")
        val activity = openStore("1")
        tapMode(activity.shownTab(), "delivery")
        // A switch blocked by products starts the unsupported-products screen for a result instead
        // of changing the mode.
        pumpMainUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val asked = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(UnsupportedProductsActivity::class.java.name, asked.component!!.className)
        // The screen answers with RESULT_CANCELED and no data, as when it is left without
        // choosing.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null)
        // The condition holds at once, so this only pumps the main looper so the result is handled
        // before the mode is read.
        pumpMainUntil { true }
        // The cancelled switch leaves the remembered mode at pickup.
        assertEquals("pickup", MelteToPrefs.lastSelectedMode)
    }
}
