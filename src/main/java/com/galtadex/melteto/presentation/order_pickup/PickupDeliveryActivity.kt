/*
 * Shows the stored cart's store title and address, then opens payment in Pickup mode. The screen
 * sends nothing to the server itself.
 */
package com.galtadex.melteto.presentation.order_pickup

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.ui.activities.payment.OrderPaymentActivity
import com.galtadex.melteto.ui.base.BaseActivityNew

import io.melteto.models.enum_.StoreMode

/**
 * Pickup: the cart's store, where the order is picked up, then payment.
 */
class PickupDeliveryActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pickup_delivery)
        findViewById<TextView>(R.id.pageLabelToolbarTextView).text = getString(R.string.pickup_title)
        // Closes the screen without setting a result.
        findViewById<View>(R.id.backImageView).setOnClickListener { finish() }
        // With no stored cart, both texts are set to null and show empty.
        findViewById<TextView>(R.id.store_title).text = MelteToPrefs.cartInfo?.storeTitle
        findViewById<TextView>(R.id.store_address).text = MelteToPrefs.cartInfo?.storeAddress
        findViewById<View>(R.id.continue_button).setOnClickListener {
            // Passes only the pickup mode value; the screen hands payment nothing else.
            OrderPaymentActivity.start(this, StoreMode.Pickup.value)
        }
    }
}
