/*
 * Shows the cart's total for the chosen mode and sends a place-order request when the button is
 * tapped. start() is the entry point: it packs the mode and the customer's fields as extras, and
 * onCreate reads them back by the same keys. Request state goes through a BaseViewModel that
 * onCreate observes. On a good answer the button gives way to the order-placed view, and the cart
 * is fetched again.
 */
package com.galtadex.melteto.ui.activities.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.data.data_source.cart.CartRepository
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.base.BaseActivityNew
import com.galtadex.melteto.ui.base.BaseViewModel

import io.melteto.models.enum_.StoreMode

import kotlinx.coroutines.launch

/**
 * Payment: the cart's total and "place order", which places the order for the mode with the
 * customer's fields given (a cart tied to a current order adds to it). No payment provider.
 */
class OrderPaymentActivity : BaseActivityNew() {

    private val _service: UserService by UserServiceProvider
    /**
     * A bare BaseViewModel, used here only to carry request state for placeOrder and
     * observeRequestState.
     */
    private val _requests: BaseViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_payment)
        observeRequestState(_requests)
        findViewById<TextView>(R.id.pageLabelToolbarTextView).text = getString(R.string.payment_title)
        findViewById<View>(R.id.backImageView).setOnClickListener { finish() }
        // With no cart info stored, the total text stays as the layout has it. In Pickup mode a
        // pickupTotalPrice of 12.5 shows as 12.50; String.format uses the default locale, so the
        // separator may be a comma.
        MelteToPrefs.cartInfo?.let {
            // The server's total for the mode, fees and tax in.
            val total = if (intent.getStringExtra(MODE) == StoreMode.Pickup.value) it.pickupTotalPrice else it.totalPrice
            findViewById<TextView>(R.id.total).text =
                getString(R.string.payment_total, it.currencySymbol ?: "", String.format("%.2f", total))
        }
        val placeOrder = findViewById<View>(R.id.place_order_button)
        placeOrder.setOnClickListener {
            // A missing mode or token is sent as an empty string, not left out.
            val params = mutableMapOf<String, Any>(
                "action" to "place-order",
                "sequence" to "place-order",
                "params[mode]" to intent.getStringExtra(MODE).orEmpty(),
                "params[token]" to MelteToPrefs.accessToken.orEmpty(),
                "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
            )
            // Only names whose extra is non-null are sent; start() stores null for absent fields,
            // so they are skipped.
            USER_FIELDS.forEach { name -> intent.getStringExtra(name)?.let { params["params[userFields][$name]"] = it } }
            lifecycleScope.launch {
                // A null answer or a non-empty error stops here with the button still visible, so
                // another tap sends the request again. The coroutine belongs to lifecycleScope and
                // is cancelled if the activity is destroyed first.
                _service.placeOrder(params, _requests.requestLiveData)?.takeIf { it.error.isNullOrEmpty() } ?: return@launch
                placeOrder.visibility = View.GONE
                findViewById<View>(R.id.order_placed).visibility = View.VISIBLE
                CartRepository.getCart()
            }
        }
    }

    companion object {
        private const val MODE = "mode"
        private const val HAS_NEW_ORDER_SCREEN = "hasNewOrderScreen"
        private val USER_FIELDS = listOf("firstName", "lastName", "email", "phone")

        /**
         * The extra keys for the customer fields must match the names in USER_FIELDS, or onCreate
         * will not find them.
         */
        @JvmStatic
        fun start(
            context: Context,
            mode: String,
            hasNewOrderScreen: Boolean = false,
            firstName: String? = null,
            lastName: String? = null,
            email: String? = null,
            phone: String? = null
        ) {
            context.startActivity(
                Intent(context, OrderPaymentActivity::class.java)
                    .putExtra(MODE, mode)
                    .putExtra(HAS_NEW_ORDER_SCREEN, hasNewOrderScreen)
                    .putExtra("firstName", firstName)
                    .putExtra("lastName", lastName)
                    .putExtra("email", email)
                    .putExtra("phone", phone)
            )
        }
    }
}
