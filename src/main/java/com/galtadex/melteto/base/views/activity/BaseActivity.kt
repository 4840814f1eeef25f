package com.galtadex.melteto.base.views.activity

import android.app.Dialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible

import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.model.cartModels.CartInfo

/**
 * Base of the older screens: a toolbar titled activityTitle() with back, route and shopping
 * basket items above the layout getContentView(), and a loading dialog to show while a call runs.
 * onCreate shows the layout, then runs setupView(). The route item starts hidden.
 */
abstract class BaseActivity : AppCompatActivity() {

    private var loadingDialog: Dialog? = null
    private var menu: Menu? = null

    @LayoutRes
    abstract fun getContentView(): Int

    abstract fun activityTitle(): String

    abstract fun setupView()

    /** Gets the toolbar's menu once it is made, to show or hide its items. */
    open fun setupNeededToolbarIcons(menu: Menu?) {}

    open fun onRouteClicked() {}

    /** Runs on every resume with the stored cart. */
    open fun updateDataIfNeeded(cartInfo: CartInfo?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        layoutInflater.inflate(getContentView(), findViewById<ViewGroup>(R.id.base_content), true)
        setSupportActionBar(findViewById(R.id.base_toolbar))
        supportActionBar?.title = activityTitle()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setupView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.base_activity_menu, menu)
        this.menu = menu
        setupNeededToolbarIcons(menu)
        setupShopingBasketBadge()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        R.id.action_route -> {
            onRouteClicked()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        setupShopingBasketBadge()
        updateDataIfNeeded(MelteToPrefs.cartInfo)
    }

    /** The basket's badge shows the stored cart's item count, and hides for an empty cart. */
    fun setupShopingBasketBadge() {
        val badge = menu?.findItem(R.id.action_shopping_basket)?.actionView?.findViewById<TextView>(R.id.basketBadgeTextView) ?: return
        val count = MelteToPrefs.cartInfo?.totalCount ?: 0
        badge.text = count.toString()
        badge.isVisible = count > 0
    }

    /** From any thread; a dialog already showing stays the only one. Back cancels it. */
    fun showLoadingDialog() {
        runOnUiThread {
            if (loadingDialog?.isShowing == true) return@runOnUiThread
            loadingDialog = Dialog(this).apply {
                setContentView(ProgressBar(context))
                setCancelable(true)
                setCanceledOnTouchOutside(false)
                show()
            }
        }
    }

    fun dismissLoadingDialog() {
        runOnUiThread {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }
}
