/*
 * A read-only summary of the contact from the intent extras and the address from the stored cart.
 * Continue passes the same contact to payment in Shipping mode; the screen itself saves nothing.
 */
package com.galtadex.melteto.presentation.order_shipping_details

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.ui.activities.payment.OrderPaymentActivity
import io.melteto.models.enum_.StoreMode

/**
 * The shipping form's next step: shows the contact of extras firstName, lastName, email and
 * phoneNumber with the cart's shipping address, and goes on to payment for the Shipping mode.
 */
class OrderShippingDetailsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_shipping_details)
        findViewById<TextView>(R.id.pageLabelToolbarTextView).setText(R.string.shipping)
        // Back from the toolbar acts like the system back.
        findViewById<View>(R.id.backImageView).setOnClickListener { onBackPressed() }
        val firstName = intent.getStringExtra("firstName")
        val lastName = intent.getStringExtra("lastName")
        val email = intent.getStringExtra("email")
        // The phone is read from the phoneNumber extra and passed on to payment as phone.
        val phone = intent.getStringExtra("phoneNumber")
        val cart = MelteToPrefs.cartInfo
        // listOfNotNull drops a missing email, phone or address line, so those leave no blank
        // line. The name line is always present.
        findViewById<TextView>(R.id.summaryTextView).text = listOfNotNull(
            "$firstName $lastName", email, phone, cart?.deliveryAddressFirstLine, cart?.deliveryAddressSecondLine
        ).joinToString("\n")
        // The extras are forwarded exactly as they were read.
        findViewById<View>(R.id.continueButton).setOnClickListener {
            OrderPaymentActivity.start(this, StoreMode.Shipping.value, firstName = firstName, lastName = lastName, email = email, phone = phone)
        }
    }
}
