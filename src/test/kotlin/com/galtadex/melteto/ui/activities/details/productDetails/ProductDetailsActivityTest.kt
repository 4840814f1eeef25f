/*
 * Opens ProductDetailsActivity the way product cards do. The test first fetches the product's
 * details through UserService, then passes the returned recognizeProductModel with a store built
 * from its id to start. The captured Intent launches the screen under Robolectric, and the test
 * waits on its views. After tapping add, it reads the server cart for that token. The two tests
 * use different demo tokens, so each reads a cart the other has not touched.
 */
package com.galtadex.melteto.ui.activities.details.productDetails

import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.children
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.galtadex.melteto.MelteToApplication
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.callWhilePumpingMain
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider

import io.melteto.product.EachLbSwitchView

import io.melteto.models.models.RequestState
import io.melteto.models.models.storeModels.StoreModel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

import stubs.server.StandInStoreServer


/** The details screen opened as the product cards open it shows the product, and adding puts it in the cart. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailsActivityTest {

    /**
     * Shared by both tests for the details fetch and the cart read.
     */
    private val service: UserService by UserServiceProvider

    @Test
    fun showsTheProductAndAddingReachesTheServerCart() {
        StandInStoreServer.start()
        MelteToPrefs.accessToken = "demo-token-anna"
        val state = MutableLiveData<RequestState>()
        // A Bearer header built from the same token is sent to fetch store 1's product 1001; !!
        // fails the test if nothing comes back.
        val product = callWhilePumpingMain { service.getProductDetails("1", "1001", "Bearer demo-token-anna", state) }!!
        var started: Intent? = null
        // Keeps the Intent that start builds, so the screen gets exactly its extras.
        val context = object : ContextWrapper(ApplicationProvider.getApplicationContext<Application>()) {
            override fun startActivity(intent: Intent) { started = intent }
        }
        val store = MelteToApplication.gson.fromJson("{\"id\":\"1\"}", StoreModel::class.java)
        ProductDetailsActivity.start(context, product.recognizeProductModel, store)
        val activity = Robolectric.buildActivity(ProductDetailsActivity::class.java, started).setup().get()

        // The title is filled only after the screen loads, so it is awaited before checking.
        pumpMainUntil { activity.findViewById<TextView>(R.id.title).text.isNotEmpty() }
        assertEquals("Gala Apples", activity.findViewById<TextView>(R.id.title).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.price).text.toString().contains("1.59"))

        activity.findViewById<android.view.View>(R.id.add_to_cart).performClick()
        // The screen finishes after adding, which marks that the cart request completed.
        pumpMainUntil { activity.isFinishing }
        val cart = callWhilePumpingMain {
            service.getCart(mapOf("action" to "get-cart", "params[token]" to "demo-token-anna", "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY), state)
        }!!
        // The whole id list is compared, so this token's cart must hold 1001 and nothing else.
        assertEquals(listOf("1001"), cart.temporaryProducts?.map { it.id })
    }

    /** Tags and similar products show; "Each" then (+) make the added line 2 pieces. */
    @Test
    fun tagsAndSimilarShowAndCounterAndEachSwitchSetTheAddedQuantity() {
        StandInStoreServer.start()
        // A different demo token from the first test, so the single() below sees only this test's
        // line.
        MelteToPrefs.accessToken = "demo-token-ben"
        val state = MutableLiveData<RequestState>()
        val product = callWhilePumpingMain { service.getProductDetails("1", "1001", "Bearer demo-token-ben", state) }!!
        var started: Intent? = null
        val context = object : ContextWrapper(ApplicationProvider.getApplicationContext<Application>()) {
            override fun startActivity(intent: Intent) { started = intent }
        }
        ProductDetailsActivity.start(context, product.recognizeProductModel, MelteToApplication.gson.fromJson("{\"id\":\"1\"}", StoreModel::class.java))
        val activity = Robolectric.buildActivity(ProductDetailsActivity::class.java, started).setup().get()
        val similar = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Both the similar list's items and its title must be shown before the tags are read.
        pumpMainUntil { similar.adapter!!.itemCount > 0 && activity.findViewById<View>(R.id.similar_title).visibility == View.VISIBLE }
        // Reads each tag chip's R.id.text, in layout order, since the list compare is ordered.
        val tags = activity.findViewById<ViewGroup>(R.id.tags_layout).children.map { it.findViewById<TextView>(R.id.text).text.toString() }
        assertEquals(listOf("Organic", "Local"), tags.toList())

        (activity.findViewById<EachLbSwitchView>(R.id.each_lb_switch_view).getChildAt(0)).performClick()
        // The counter starts at 1, so one tap gives 2.
        activity.findViewById<View>(R.id.plus_item).performClick()
        assertEquals("2", activity.findViewById<TextView>(R.id.item_count).text.toString())
        activity.findViewById<View>(R.id.add_to_cart).performClick()
        pumpMainUntil { activity.isFinishing }
        val cart = callWhilePumpingMain {
            service.getCart(mapOf("action" to "get-cart", "params[token]" to "demo-token-ben", "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY), state)
        }!!
        val line = cart.temporaryProducts!!.single()
        // Unit and quantity are compared as one pair; quantityInCart is turned into a Double to
        // match 2.0.
        assertEquals("each" to 2.0, line.selectedPriceUnits to line.quantityInCart.toDouble())
    }
}
