/*
 * Asks for a date of birth before an age-restricted cart can go on and stores it on the server's
 * cart. onCreate wires the toolbar back, decline and confirm buttons. Confirm checks the field,
 * then in lifecycleScope sends set-cart-info with the mode taken from the launching intent, hands
 * the returned cart to CartRepository and closes the screen. start() is the entry point: it fills
 * the extras that onCreate reads.
 */
package com.galtadex.melteto.shoping_basket.views.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.data.data_source.cart.CartRepository
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.base.BaseActivityNew

import io.melteto.models.models.RequestState

import kotlinx.coroutines.launch

/**
 * The age check of a cart with alcohol or tobacco. Confirm, given a date, saves the date of birth on
 * the cart for the mode and goes back to the cart, whose checkout then goes on; decline goes back
 * unchanged.
 */
class AlcoholAndTobaccoActivity : BaseActivityNew() {

    private val _service: UserService by UserServiceProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alcohol_and_tobacco)
        findViewById<TextView>(R.id.pageLabelToolbarTextView).text = getString(R.string.age_check_title)
        // Back and decline only finish, so neither the server's cart nor CartRepository is
        // touched.
        findViewById<android.view.View>(R.id.backImageView).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.decline_button).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.confirm_button).setOnClickListener {
            val dateOfBirth = findViewById<EditText>(R.id.date_of_birth).text.toString()
            // Nothing is saved without a date.
            if (dateOfBirth.isBlank()) {
                // The error is set on the field itself, and the screen stays open until a
                // non-blank date is entered.
                findViewById<EditText>(R.id.date_of_birth).error = getString(R.string.required)
                return@setOnClickListener
            }
            // lifecycleScope is cancelled when the activity is destroyed, so an answer arriving
            // after that neither stores the cart locally nor calls finish().
            lifecycleScope.launch {
                // A null answer ends the coroutine before finish(), so the screen stays open and
                // the user can confirm again.
                val cart = _service.getCart(
                    mapOf(
                        "action" to "set-cart-info",
                        "sequence" to "set-cart-info",
                        "params[mode]" to intent.getStringExtra(MODE),
                        "params[customerDateOfBirth]" to dateOfBirth,
                        "params[token]" to MelteToPrefs.accessToken,
                        "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
                    ),
                    MutableLiveData<RequestState>()
                ) ?: return@launch
                // The cart is stored before finish(), so anything reading CartRepository when the
                // previous screen resumes already sees the updated cart.
                CartRepository.setCart(cart)
                finish()
            }
        }
    }

    companion object {
        /**
         * These keys are private, so in this code only start() can put these extras on the intent.
         */
        private const val MODE = "mode"
        private const val HAS_NEW_ORDER_SCREEN = "hasNewOrderScreen"

        @JvmStatic
        fun start(context: Context, mode: String, hasNewOrderScreen: Boolean = false) {
            context.startActivity(
                Intent(context, AlcoholAndTobaccoActivity::class.java)
                    .putExtra(MODE, mode)
                    .putExtra(HAS_NEW_ORDER_SCREEN, hasNewOrderScreen)
            )
        }
    }
}
