/*
 * OrderScreen is a minimal BaseActivity that records what the base class hands its hooks: the view
 * found in setupView, the toolbar menu, and how often the route item was chosen. The tests build
 * it through Robolectric's full setup. They check the toolbar title, the route item, and the
 * basket badge drawn from the stored cart info.
 */
package com.galtadex.melteto.base.views.activity

import android.view.Menu
import android.view.View
import android.widget.TextView


import com.galtadex.melteto.MelteToApplication
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.model.cartModels.CartInfo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A screen on BaseActivity, as the order details screen is. */
class OrderScreen : BaseActivity() {
    /**
     * Null until BaseActivity passes the menu to setupNeededToolbarIcons; the tests read it with
     * !!.
     */
    var menu: Menu? = null
    /**
     * Non-null only if setupView runs after the content view is set, as the lookup needs it.
     */
    var contentWhenSetUp: TextView? = null
    var routes = 0

    override fun getContentView() = R.layout.dialog_with_edittext
    override fun activityTitle() = "Orders"
    override fun setupView() {
        contentWhenSetUp = findViewById(R.id.titleTextView)
    }
    override fun setupNeededToolbarIcons(menu: Menu?) {
        this.menu = menu
    }
    override fun onRouteClicked() {
        routes++
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    private fun open() = Robolectric.buildActivity(OrderScreen::class.java).setup().get()

    @Test
    fun setupViewRunsOnTheContentViewUnderTheTitledToolbar() {
        val screen = open()
        assertNotNull(screen.contentWhenSetUp)
        assertEquals("Orders", screen.supportActionBar!!.title)
    }

    @Test
    fun theRouteItemCallsOnRouteClicked() {
        val screen = open()
        screen.onOptionsItemSelected(screen.menu!!.findItem(R.id.action_route))
        assertEquals(1, screen.routes)
    }

    @Test
    fun theBasketBadgeShowsTheStoredCartsCount() {
        val screen = open()
        // The badge reads the stored cart info, so it is saved before setupShopingBasketBadge is
        // called again.
        MelteToPrefs.cartInfo = MelteToApplication.gson.fromJson("""{"totalCount": 3}""", CartInfo::class.java)
        screen.setupShopingBasketBadge()
        val badge = screen.menu!!.findItem(R.id.action_shopping_basket).actionView!!.findViewById<TextView>(R.id.basketBadgeTextView)
        assertEquals("3", badge.text.toString())
        assertEquals(View.VISIBLE, badge.visibility)
    }
}
