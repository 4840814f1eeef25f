/*
 * Shows a dialog that cannot be cancelled, whose layout starts with a progress bar while the order
 * is placed. The host calls onSuccess or onFailed once the outcome is known. Either call hides the
 * bar and shows a result image and title. The try-again button is visible only after onFailed, and
 * tapping it dismisses the dialog before running the callback registered through tryAgainCallback.
 */
package io.melteto.kiosk.ui.activities.home.paymenyTerminalCheckOut

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment

import io.melteto.kiosk.R

/**
 * The card payment at the terminal while its order is placed: a loader, then the order's result.
 * After a failure, "try again" closes the dialog and calls tryAgainCallback.
 */
class PaymentTerminalCheckOutFragment : DialogFragment() {

    /**
     * Null until tryAgainCallback is called; until then a tap on try again only dismisses the
     * dialog.
     */
    private var _tryAgainCallback: (() -> Unit)? = null

    fun tryAgainCallback(callback: () -> Unit) {
        _tryAgainCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.kiosk_fragment_payment_terminal_check_out, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps do not close the dialog, so it leaves the screen only
        // through try again or when the host dismisses it.
        isCancelable = false
        view.findViewById<TextView>(R.id.try_again).setOnClickListener {
            dismiss()
            _tryAgainCallback?.invoke()
        }
    }

    fun onSuccess() = showResult(R.drawable.ic_success, R.string.payment_completed, false)

    fun onFailed() = showResult(R.drawable.ic_faild, R.string.payment_not_completed, true)

    /**
     * requireView throws before onCreateView or after the view is destroyed, so onSuccess and
     * onFailed must be called while the dialog's view exists.
     */
    private fun showResult(image: Int, title: Int, canTryAgain: Boolean) {
        val view = requireView()
        view.findViewById<ProgressBar>(R.id.progress_bar).isVisible = false
        view.findViewById<ImageView>(R.id.result_image).apply {
            setImageResource(image)
            isVisible = true
        }
        view.findViewById<TextView>(R.id.result_title).setText(title)
        view.findViewById<TextView>(R.id.try_again).isVisible = canTryAgain
    }
}
