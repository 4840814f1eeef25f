/*
 * A screen with a back toolbar and two entries. The order history is added as a fragment into
 * moreContainer on the back stack, so back pops it before leaving the screen. The saved addresses
 * open as a separate activity.
 */
package com.galtadex.melteto.presentation.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.galtadex.melteto.R
import com.galtadex.melteto.databinding.ToolbarLayoutBackBinding
import com.galtadex.melteto.shoping_basket.views.activity.SavedAddressesActivity
import com.galtadex.melteto.shoping_basket.views.fragment.OrdersHistoryFragment
import com.galtadex.melteto.ui.base.BaseActivityNew

/**
 * The signed-in customer's "More" screen, opened from the store list: its entries open the order
 * history (over the entries, back closes it) and the saved addresses to manage (view = true).
 */
class MoreActivity : BaseActivityNew() {

    companion object {
        /**
         * Opens the screen with no extras; the screen reads none.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MoreActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more)
        // Binds the included toolbar layout found by its id, so its views are reached through the
        // binding.
        val toolbar = ToolbarLayoutBackBinding.bind(findViewById(R.id.toolbar))
        toolbar.pageLabelToolbarTextView.text = getString(R.string.more)
        toolbar.backImageView.setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.moreOrdersTextView).setOnClickListener {
            // add, not replace, keeps the entries underneath the history; each tap commits a new
            // fragment instance onto the stack.
            supportFragmentManager.beginTransaction()
                .add(R.id.moreContainer, OrdersHistoryFragment.newInstance())
                .addToBackStack(null)
                .commit()
        }
        findViewById<View>(R.id.moreSavedAddressesTextView).setOnClickListener {
            // The true view extra is what puts the saved-addresses screen into managing instead of
            // choosing.
            startActivity(Intent(this, SavedAddressesActivity::class.java).putExtra("view", true))
        }
    }
}
