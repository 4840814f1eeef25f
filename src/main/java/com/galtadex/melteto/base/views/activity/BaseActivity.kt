package com.galtadex.melteto.base.views.activity

import android.app.Dialog
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the older screens: a loading dialog to show while a call runs.
 */
open class BaseActivity : AppCompatActivity() {

    private var loadingDialog: Dialog? = null

    /** From any thread; a dialog already showing stays the only one. Back cancels it. */
    fun showLoadingDialog() {
        runOnUiThread {
            if (loadingDialog?.isShowing == true) return@runOnUiThread
            loadingDialog = Dialog(this).apply {
                setContentView(ProgressBar(context))
                setCancelable(true)
                setCanceledOnTouchOutside(false)
                show()
            }
        }
    }

    fun dismissLoadingDialog() {
        runOnUiThread {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }
}
