package io.melteto.kiosk.ui.baseView

import android.app.Dialog
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import io.melteto.kiosk.shared.utils.SharedPreferencesHelper

/**
 * An activity of the kiosk: its saved values, a full-screen loader, and the end of a customer's
 * session.
 */
abstract class BaseActivity : AppCompatActivity() {

    val shared by lazy { SharedPreferencesHelper(this) }

    private var _loadingFullScreen: Dialog? = null

    /** Covers the screen with a loader that takes no input, until hideLoadingFullScreen. */
    fun showLoadingFullScreen() {
        if (_loadingFullScreen?.isShowing == true) return
        _loadingFullScreen = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }
    }

    fun hideLoadingFullScreen() {
        _loadingFullScreen?.dismiss()
        _loadingFullScreen = null
    }

    /** Ends the customer's session (the session timer ran out, or the customer is done). */
    abstract fun timerDialogFinished()
}
