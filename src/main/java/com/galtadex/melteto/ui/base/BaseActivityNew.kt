/*
 * Gives activities shared behaviour: it wraps the base context with the Lokalise wrapper,
 * broadcasts each touch locally, and turns a view model's request states into warning dialogs plus
 * an optional subclass callback. It keeps at most one loading dialog reference, built and
 * dismissed on the UI thread, and colours the toolbar. It also opens a quantity entry dialog whose
 * input is clamped to a counting helper's bounds before the helper is told the quantity changed.
 */
package com.galtadex.melteto.ui.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.lokalise.sdk.LokaliseContextWrapper
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.DialogUtils
import com.galtadex.melteto.base.utils.Helper
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout

import io.melteto.models.models.RequestState
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.product.ProductCountingHelper

import java.math.BigDecimal

open class BaseActivityNew : BaseNewActivity() {
    private var loadingDialog: Dialog? = null
    /**
     * Hook called with every state that observeRequestState sees, before any error dialog. It does
     * nothing unless overridden.
     */
    open fun requestState(requestState: RequestState) {}

    override fun attachBaseContext(newBase: Context) {
        val contextWithLocale = LokaliseContextWrapper.wrap(newBase)
        super.attachBaseContext(contextWithLocale)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Sent on each touch before normal dispatch, so local receivers hear about it even if a
        // child view consumes the event.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("dispatchTouchEvent"))
        return super.dispatchTouchEvent(ev)
    }

    fun <T : BaseViewModel> observeRequestState(viewModel: T) {
        viewModel.requestLiveData.observe(this) { requestState ->
            requestState(requestState)
            // Network and server errors show the generic error string. API errors show the
            // server's message, and a null message shows nothing.
            when (requestState.status) {
                RequestState.Status.NETWORK_ERROR, RequestState.Status.SERVER_ERROR -> showSnackBar(
                    getString(R.string.error)
                )
                RequestState.Status.API_ERROR -> showSnackBar(requestState.msg)
                else -> {}
            }
        }
    }

    fun <T : BaseViewModel> observeMainRequestState(
        viewModel: T, stateLayout: StateLayout
    ) {
        stateLayout.setStateHandler(viewModel.mainRequestLiveData)
    }

    fun showSnackBar(
        message: String?, view: View = findViewById(android.R.id.content)
    ) {
        // Shows a warning dialog with an OK button; the view parameter is not used, and a null
        // message shows nothing.
        if (message != null) {
            DialogUtils.createDialogWithOkButton(
                title = getString(R.string.warning), body = message, activity = this
            )
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun setupToolbarColors(mainColor: Int, linkColor: Int) {
        // mainColor is a colour value but linkColor is a colour resource id. Missing views are
        // skipped by the safe calls, and an exception such as an unknown resource id is swallowed.
        try {
            val toolbar =
                findViewById<ConstraintLayout>(R.id.toolbar_parent_layout)
            val toolbarTitle = findViewById<TextView>(R.id.toolbarTitle)

            window.statusBarColor = mainColor
            toolbar?.setBackgroundColor(mainColor)
            toolbarTitle?.setTextColor(ContextCompat.getColor(this, linkColor))
        } catch (e: Exception) {
        }
    }

    fun showLoadingDialog() {

        runOnUiThread {
            // Returns early while a dialog is already showing, so a second call doesn't build
            // another one.
            if (loadingDialog?.isShowing == true) return@runOnUiThread
            loadingDialog = DialogUtils.createDialog(R.layout.loader_dialog,this)
            loadingDialog?.setCancelable(true)
            loadingDialog?.setCanceledOnTouchOutside(false)
        }

    }

    fun dismissLoadingDialog() {
        runOnUiThread {
            if (loadingDialog?.isShowing == true) {
                try {
                    loadingDialog?.dismiss()
                } catch (e : IllegalArgumentException) {
                    Log.e("Tag",e.localizedMessage , e)
                }
            }
            // Cleared even when the dialog wasn't showing, so the next showLoadingDialog builds a
            // fresh one.
            loadingDialog = null
        }
    }

    fun onTextItemClicked(model: RecognizeProductModel, counting: ProductCountingHelper) {
        // Pound-based units show the full decimal quantity; other units drop the fraction, e.g.
        // 2.5 shows as 2.
        val quantityString = if (Helper.isQuantityTypeLb(model.priceUnits)) {
            model.quantityInCart.toString()
        } else {
            model.quantityInCart.toInt().toString()
        }
        val dialog = DialogUtils.createDialogWithEdittextForOrders(
            getString(R.string.enter_value), quantityString, Helper.isQuantityTypeLb(model.priceUnits), this
        ) ?: return
        val edittext = dialog.findViewById<EditText>(R.id.edittext)
        val okButton = dialog.findViewById<Button>(R.id.okButton)
        okButton.setOnClickListener {
            Helper.closeKeyboard(this)
            dialog.dismiss()
            val input = edittext.text.toString()
            if (model.priceUnits == null) model.priceUnits = ""
            // Empty or unparseable input becomes zero, then gets clamped. With bounds 1..10, input
            // 15 becomes 10 and opens the max-value dialog, while input "abc" becomes 0 and is
            // raised to 1.
            var quantity = input.toBigDecimalOrNull() ?: BigDecimal.ZERO
            if (quantity > counting.maxValue) {
                quantity = counting.maxValue
                counting.showMaxValueDialog(quantity)
            } else if (quantity < counting.minValue) quantity = counting.minValue
            model.quantityInCart = quantity
            // Runs last, after the clamped value is stored on the model.
            counting.changeQuantity()
        }
    }

}
