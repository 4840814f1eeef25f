package com.galtadex.melteto.ui.activities.payment

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Placeholder for the payment screen, which the cart's issue writes (its version replaces this
 * file): only start(...) with the extras the checkout forms pass.
 */
class OrderPaymentActivity : AppCompatActivity() {
    companion object {
        fun start(
            context: Context, mode: String, hasNewOrderScreen: Boolean = false,
            firstName: String? = null, lastName: String? = null, email: String? = null, phone: String? = null
        ) {
            context.startActivity(
                Intent(context, OrderPaymentActivity::class.java).putExtra("mode", mode)
                    .putExtra("hasNewOrderScreen", hasNewOrderScreen).putExtra("firstName", firstName)
                    .putExtra("lastName", lastName).putExtra("email", email).putExtra("phone", phone)
            )
        }
    }
}
