/*
 * Tests DiscountedProductDetailsFragment in the three ways it is opened. With store and product id
 * arguments, it loads its product from StandInStoreServer. From ProductDetailsActivity's discount
 * badge, it lists the discount's products through a paging adapter. With a parsed ProductModel
 * under "model", it needs no server. The two server tests set MelteToPrefs.accessToken first, and
 * each test waits for the dialog's views to fill before asserting.
 */
package com.galtadex.melteto.ui.fragments

import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.galtadex.melteto.MelteToApplication

import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.ui.activities.details.productDetails.ProductDetailsActivity

import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.StoreModel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

import stubs.server.StandInStoreServer


/** The discount dialog opened with ids (as the home tab opens it) loads its product from the server. */
@RunWith(RobolectricTestRunner::class)
class DiscountedProductDetailsFragmentTest {

    @Test
    fun dialogOpenedWithIdsShowsTheServersProduct() {
        StandInStoreServer.start()
        MelteToPrefs.accessToken = "demo-token-anna"
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = DiscountedProductDetailsFragment().apply {
            arguments = Bundle().apply {
                // Both ids are put as strings, under the keys StoreId and ProductId.
                putString("StoreId", "1")
                putString("ProductId", "1001")
            }
        }
        dialog.show(activity.supportFragmentManager, null)
        // The title stays empty until the product arrives, so non-empty text marks the load as
        // done; a null view keeps the wait going.
        pumpMainUntil { dialog.view?.findViewById<TextView>(R.id.title)?.text?.isNotEmpty() == true }
        val view = dialog.requireView()
        assertEquals("Gala Apples", view.findViewById<TextView>(R.id.title).text.toString())
        // The test only checks that discount text is present, not its wording.
        assertTrue(view.findViewById<TextView>(R.id.discount).text.isNotEmpty())
    }

    /** The details screen's discount badge opens the dialog listing the discount's products (the croissants' gift). */
    @Test
    fun discountBadgeOpensTheDialogWithItsProducts() {
        StandInStoreServer.start()
        MelteToPrefs.accessToken = "demo-token-anna"
        var started: Intent? = null
        // Records the intent that start() builds instead of launching it, so the activity can be
        // built with exactly those extras.
        val context = object : ContextWrapper(ApplicationProvider.getApplicationContext<Application>()) {
            override fun startActivity(intent: Intent) { started = intent }
        }
        val gson = MelteToApplication.gson
        // Both models are parsed with the app's own Gson from JSON that holds only an id; every
        // other field keeps its default.
        ProductDetailsActivity.start(context, gson.fromJson("{\"id\":\"1011\"}", RecognizeProductModel::class.java), gson.fromJson("{\"id\":\"1\"}", StoreModel::class.java))
        val activity = Robolectric.buildActivity(ProductDetailsActivity::class.java, started).setup().get()
        val badge = activity.findViewById<View>(R.id.discount_layout)
        // The badge turns visible only after loading, so the wait keeps the click off a hidden
        // view.
        pumpMainUntil { badge.visibility == View.VISIBLE }
        badge.performClick()
        // The wait also requires the dialog's view, because the fragment can be added before its
        // view is created.
        pumpMainUntil { activity.supportFragmentManager.fragments.any { it is DiscountedProductDetailsFragment && it.view != null } }
        val dialog = activity.supportFragmentManager.fragments.first { it is DiscountedProductDetailsFragment }
        @Suppress("UNCHECKED_CAST")
        val products = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as PagingDataAdapter<ProductModel, *>
        // Paging fills the adapter asynchronously; itemCount rises above zero once a page is in.
        pumpMainUntil { products.itemCount > 0 }
        // snapshot() may hold nulls for items not yet loaded, hence the safe call on title.
        assertEquals(listOf("Coffee Cake Slice"), products.snapshot().map { it?.title })
    }

    /**
     * Dialogs opened with a model, as the details screens open them: a product with no price shows a zero price, and
     * a quantity discount whose value is no number shows its fallback range.
     */
    @Test
    fun dialogsOpenedWithAModelShowValuesThatAreNoNumber() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Each call shows a new dialog on the same activity; earlier dialogs are not dismissed.
        fun open(json: String): View {
            val product = MelteToApplication.gson.fromJson(json, ProductModel::class.java)
            val dialog = DiscountedProductDetailsFragment().apply { arguments = Bundle().apply { putParcelable("model", product) } }
            dialog.show(activity.supportFragmentManager, null)
            pumpMainUntil { dialog.view != null }
            return dialog.requireView()
        }
        // The JSON has no price field, and the dialog must still render $0.00.
        assertEquals("$0.00", open("{\"id\":\"1099\",\"title\":\"Loose Herbs\"}").findViewById<TextView>(R.id.price).text.toString())
        // The empty string for the discount value is the value that is no number.
        val tea = "{\"id\":\"7\",\"title\":\"Tea\",\"price\":\"2.50\",\"discount\":{\"type\":\"quantity\",\"value\":\"\"}}"
        assertTrue(open(tea).findViewById<TextView>(R.id.discount).text.startsWith("From "))
    }
}
