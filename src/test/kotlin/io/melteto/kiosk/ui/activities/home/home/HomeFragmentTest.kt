/*
 * Drives the home screen of store 1 through its real view tree. It adds a product from a row to
 * the basket, walks from a department to its categories and products and back, opens the sale
 * categories, and taps a link banner that no app can open. Many rows and cards share the same ids,
 * so views are found by scanning decorView.descendants() for id, text and isShown. Each step waits
 * with pumpUntil for the next screen or data.
 */
package io.melteto.kiosk.ui.activities.home.home

import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import io.melteto.kiosk.R
import io.melteto.kiosk.descendants
import io.melteto.kiosk.pumpUntil
import io.melteto.kiosk.screen
import io.melteto.kiosk.startKiosk
import io.melteto.kiosk.ui.activities.home.departmentCategories.DepartmentCategoriesFragment
import io.melteto.kiosk.ui.activities.home.productsList.ProductsListFragment
import io.melteto.layoutview.BannerSlideAdapter

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class HomeFragmentTest {

    @Test
    fun theStoresProductRowsAddToTheBasket() {
        val kiosk = startKiosk("1")
        val root = kiosk.window.decorView
        // The rows ask for their products 250 ms after they show
        pumpUntil(Duration.ofMillis(100)) { root.descendants().any { it.id == R.id.layout_add_to_cart && it.isShown } }
        // Takes the first visible product card; its name is compared with the basket row below.
        val card = root.descendants().first { it.id == R.id.parent_layout && it.isShown }
        val title = card.findViewById<TextView>(R.id.name).text.toString()

        card.findViewById<View>(R.id.layout_add_to_cart).performClick()

        // The basket panel shows once the cart has an item; its rows bind later, hence the second
        // wait.
        pumpUntil { kiosk.findViewById<View>(R.id.basket_layout).isVisible }
        val basket = kiosk.findViewById<View>(R.id.basket_recycler_view)
        pumpUntil { basket.descendants().any { it.id == R.id.title } }
        assertEquals(title, basket.descendants().filterIsInstance<TextView>().first { it.id == R.id.title }.text.toString())
        // One click adds a quantity of one.
        assertEquals("1", basket.descendants().filterIsInstance<TextView>().first { it.id == R.id.quantity }.text.toString())
    }

    @Test
    fun aDepartmentShowsItsCategoriesAndACategoryOrSeeAllItsProducts() {
        val kiosk = startKiosk("1")
        val root = kiosk.window.decorView
        // Finds a visible TextView whose text is exactly this, or null.
        fun shown(text: String) = root.descendants().firstOrNull { it is TextView && it.text == text && it.isShown }
        // Names of the visible product cards, as a set so their order and duplicates don't matter.
        fun cards() = root.descendants().filter { it.id == R.id.name && it.isShown }.map { (it as TextView).text.toString() }.toSet()

        pumpUntil { shown("Bakery") != null }
        shown("Bakery")!!.performClick()
        pumpUntil { kiosk.screen is DepartmentCategoriesFragment && shown("Bread") != null && shown("Pastry") != null }

        shown("Bread")!!.performClick()
        pumpUntil { kiosk.screen is ProductsListFragment && cards().isNotEmpty() }
        // Bread shows exactly these two products.
        assertEquals(setOf("Sourdough Loaf", "Whole Wheat Bread"), cards())

        // Two Backs lead from the product list through the categories screen to home.
        kiosk.onBackPressedDispatcher.onBackPressed()
        kiosk.onBackPressedDispatcher.onBackPressed()
        pumpUntil { kiosk.screen is HomeFragment && root.descendants().any { it.id == R.id.snap_layout && it.isShown } }
        // The first visible snap_layout also opens a product list.
        root.descendants().first { it.id == R.id.snap_layout && it.isShown }.performClick()
        pumpUntil { kiosk.screen is ProductsListFragment && cards().isNotEmpty() }
    }

    @Test
    fun todaysDealsShowsTheCategoriesOfTheProductsOnSale() {
        val kiosk = startKiosk("1")
        val root = kiosk.window.decorView
        fun shown(text: String) = root.descendants().firstOrNull { it is TextView && it.text == text && it.isShown }
        pumpUntil { shown("Today's deals") != null }
        shown("Today's deals")!!.performClick()
        // Fruits must be among the categories shown for the sale products.
        pumpUntil { kiosk.screen is DepartmentCategoriesFragment && shown("Fruits") != null }
    }

    @Test
    fun aLinkBannerThatNoAppCanOpenLeavesTheKioskOnItsHome() {
        val kiosk = startKiosk("1")
        // Makes startActivity throw when no activity resolves the intent, so the banner's link has
        // nowhere to go.
        shadowOf(kiosk.application).checkActivities(true)
        fun slides() = kiosk.window.decorView.descendants().filterIsInstance<RecyclerView>().firstOrNull { it.adapter is BannerSlideAdapter }
        // The store's slider holds two slides; the second is the link banner.
        pumpUntil { slides()?.adapter?.itemCount == 2 }
        slides()!!.scrollToPosition(1)
        pumpUntil { slides()!!.findViewHolderForAdapterPosition(1) != null }
        slides()!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // A condition that is already true; it gives the click's queued work a chance to run
        // before the check.
        pumpUntil { true }
        assertTrue(kiosk.screen is HomeFragment)
    }
}
