/*
 * Opens ProductModificationsDetailsActivity for product 1013 of store 1 from the Intent its start
 * builds, against StandInStoreServer. The screen lists modification groups in a LinearLayout, each
 * group holding a RecyclerView of options. choose taps options by group and row index. The tests
 * then check the add button text, the item counter and the line that reaches the server cart. Each
 * test uses its own token, so their carts do not mix.
 */
package com.galtadex.melteto.ui.activities.details.modificationProductDetails

import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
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
import com.galtadex.melteto.shared.wigets.loadingButton.LoadingButton
import com.galtadex.melteto.ui.activities.details.ProductsDetailsViewModel

import io.melteto.models.models.RequestState
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.StoreModel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

import stubs.server.StandInStoreServer


/** Adding waits for the required groups; choosing one makes the button add with the price. */
@RunWith(RobolectricTestRunner::class)
class ProductModificationsDetailsActivityTest {

    /** Opens product 1013 of store 1 as its caller starts the screen, signed in with token. */
    private fun open(token: String): ProductModificationsDetailsActivity {
        // With no @BeforeClass in this class, every open starts the server.
        StandInStoreServer.start()
        MelteToPrefs.accessToken = token
        var started: Intent? = null
        val context = object : ContextWrapper(ApplicationProvider.getApplicationContext<Application>()) {
            override fun startActivity(intent: Intent) { started = intent }
        }
        // The product and store models are built from JSON holding only an id, and Gson leaves
        // every other field unset.
        val gson = MelteToApplication.gson
        ProductModificationsDetailsActivity.start(
            context, gson.fromJson("{\"id\":\"1013\"}", RecognizeProductModel::class.java),
            gson.fromJson("{\"id\":\"1\"}", StoreModel::class.java), null
        )
        // setup() runs create, start and resume with the captured Intent.
        val activity = Robolectric.buildActivity(ProductModificationsDetailsActivity::class.java, started).setup().get()
        return activity
    }

    /** Taps row `row` of each group `group` in picks. */
    private fun choose(groups: LinearLayout, vararg picks: Pair<Int, Int>) {
        // Each pick is group index to row index, tapped in the order given.
        for ((group, row) in picks) {
            val rows = (groups.getChildAt(group) as ViewGroup).findViewById<RecyclerView>(R.id.recycler_view)
            // The option list is not laid out by a window here, so it is measured and laid out by
            // hand on every turn. It creates children only once data arrives, and the wait ends
            // when row index row exists.
            pumpMainUntil { rows.measure(0, 0); rows.layout(0, 0, 1000, 1000); rows.childCount > row }
            rows.getChildAt(row).performClick()
        }
    }

    @Test
    fun requiredGroupWithoutChoiceAsksForOptionsUntilChosen() {
        val activity = open("demo-token-anna")
        val groups = activity.findViewById<LinearLayout>(R.id.modifications_layout)
        pumpMainUntil { groups.childCount > 0 }
        val button = activity.findViewById<LoadingButton>(R.id.add_to_cart)
        // Before any choice, the button reads choose_options; the first argument shows the actual
        // text if the check fails.
        assertTrue(button.text.toString(), button.text.toString() == activity.getString(R.string.choose_options))

        // Group 0 is a required group; its first option is tapped, as choose would do with pick 0
        // to 0.
        val bread = (groups.getChildAt(0) as ViewGroup).findViewById<RecyclerView>(R.id.recycler_view)
        pumpMainUntil { bread.measure(0, 0); bread.layout(0, 0, 1000, 1000); bread.childCount > 0 }
        bread.getChildAt(0).performClick()
        // Formatting add_to_card_with_price with an empty price gives its fixed prefix, so the
        // check holds whatever price follows.
        assertTrue(button.text.toString(), button.text.toString().startsWith(activity.getString(R.string.add_to_card_with_price, "")))
    }

    /** Rye (+0.50) and Cheddar (+0.75) make the total $9.24, the count reads 1, 2 after plus, 1 after minus, and adding sends both ids (the server's line id names them). */
    @Test
    fun totalFollowsTheChoicesAndAddingSendsTheirIds() {
        val activity = open("guest-mods")
        val groups = activity.findViewById<LinearLayout>(R.id.modifications_layout)
        pumpMainUntil { groups.childCount > 0 }
        // Row 2 of group 0 and row 0 of group 1, Rye and Cheddar in the comment above.
        choose(groups, 0 to 2, 1 to 0)
        val button = activity.findViewById<LoadingButton>(R.id.add_to_cart)
        assertTrue(button.text.toString(), button.text.toString().endsWith("$9.24"))
        val count = activity.findViewById<TextView>(R.id.item_count)
        assertEquals("1", count.text.toString())
        activity.findViewById<View>(R.id.plus_item).performClick()
        assertEquals("2", count.text.toString())
        activity.findViewById<View>(R.id.minus_item).performClick()
        assertEquals("1", count.text.toString())

        // Adding finishes the activity, which marks that the request completed.
        button.performClick()
        pumpMainUntil { activity.isFinishing }
        val service: UserService by UserServiceProvider
        val cart = callWhilePumpingMain {
            service.getCart(mapOf("action" to "get-cart", "params[token]" to "guest-mods", "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY), MutableLiveData<RequestState>())
        }!!
        // single() fails unless the cart holds exactly one line; its modification id is made by
        // the server from the product and both option ids.
        assertEquals("mod-1013-m3-m4", cart.temporaryProducts!!.single().modification?.id)
    }

    /** Details that come again rebuild the groups: Rye chosen before counts no more, so Rye and Cheddar total $9.24. */
    @Test
    fun detailsThatComeAgainDropTheOldGroupsChoices() {
        val activity = open("guest-mods-again")
        val groups = activity.findViewById<LinearLayout>(R.id.modifications_layout)
        pumpMainUntil { groups.childCount > 0 }
        choose(groups, 0 to 2)
        // A reference to the first group view, so the rebuilt one can be told apart by identity.
        val first = groups.getChildAt(0)
        // ViewModelProvider on the activity returns the ViewModel instance the activity already
        // holds, so this asks the screen's own model to load the details again.
        ViewModelProvider(activity)[ProductsDetailsViewModel::class.java].getProductDetails("1", "1013")
        // !== waits for a new view object in group 0, not just any group.
        pumpMainUntil { groups.childCount > 0 && groups.getChildAt(0) !== first }
        // The same picks as the first test must give the same total, so the earlier Rye choice
        // adds nothing.
        choose(groups, 0 to 2, 1 to 0)
        val button = activity.findViewById<LoadingButton>(R.id.add_to_cart)
        assertTrue(button.text.toString(), button.text.toString().endsWith("$9.24"))
    }
}
