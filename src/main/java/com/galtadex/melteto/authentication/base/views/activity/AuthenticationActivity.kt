/*
 * Sign-in form: the button posts email and password to the sign-in call in a coroutine. A reply
 * carrying a token stores the token and user id and closes the screen. Any other outcome shows a
 * toast and keeps the form.
 */
package com.galtadex.melteto.authentication.base.views.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.galtadex.melteto.R
import com.galtadex.melteto.base.net.config.MelteToApiServices
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.databinding.ToolbarLayoutBackBinding
import com.galtadex.melteto.model.userModels.UserSecureData
import com.galtadex.melteto.ui.base.BaseActivityNew

import kotlinx.coroutines.launch

/**
 * Signs the customer in with email and password. On success the access token and the customer's id
 * (UserSecureData) are saved in MelteToPrefs (the app is then signed in) and the screen closes;
 * otherwise it says so and stays.
 */
class AuthenticationActivity : BaseActivityNew() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AuthenticationActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
        // The toolbar view comes from an included layout, so it is bound on its own to reach its
        // title and back views.
        val toolbar = ToolbarLayoutBackBinding.bind(findViewById(R.id.toolbar))
        toolbar.pageLabelToolbarTextView.text = getString(R.string.sign_in)
        toolbar.backImageView.setOnClickListener { onBackPressed() }

        val email = findViewById<EditText>(R.id.email_edit_text)
        val password = findViewById<EditText>(R.id.password_edit_text)
        findViewById<View>(R.id.sign_in_button).setOnClickListener {
            // lifecycleScope cancels the running call when the activity is destroyed, so no result
            // arrives at a finished screen.
            lifecycleScope.launch {
                // Any exception becomes null, including NoConnectivityException thrown by the
                // client when there is no network, so it is handled as a failed sign-in.
                val response = try {
                    MelteToApiServices.signIn(
                        mapOf(
                            "params[email]" to email.text.toString(),
                            "params[password]" to password.text.toString()
                        )
                    )
                } catch (e: Exception) {
                    null
                }
                // Result 1 with data.accessToken set gives the token. Result 0, a null result, or
                // a missing or empty accessToken all lead to the toast.
                val token = response?.takeIf { it.result == 1 }?.data?.get("accessToken") as String?
                if (token.isNullOrEmpty()) {
                    Toast.makeText(this@AuthenticationActivity, R.string.sign_in_failed, Toast.LENGTH_SHORT).show()
                } else {
                    MelteToPrefs.accessToken = token
                    // userId comes from the same data map; a reply without it still stores
                    // UserSecureData, with a null id.
                    MelteToPrefs.setUserSecureData(UserSecureData(response?.data?.get("userId") as String?))
                    finish()
                }
            }
        }
    }
}
