package com.galtadex.melteto.base.utils

import android.app.Dialog
import android.content.Context
import android.text.InputType
import android.view.Window
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog

import com.galtadex.melteto.R

/**
 * Dialogs of the app. Each one is shown as it is created and returned for further set-up;
 * a null context gives no dialog.
 */
object DialogUtils {

    /**
     * A title, a body and an OK button that closes the dialog. An empty title shows none.
     */
    fun createDialogWithOkButton(title: String?, body: String?, activity: Context?): Dialog? {
        activity ?: return null
        return AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(body)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * A dialog of layout without a title bar; its views are looked up by the caller.
     */
    fun createDialog(@LayoutRes layout: Int, activity: Context?): Dialog? {
        activity ?: return null
        return Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(layout)
            show()
        }
    }

    /**
     * A quantity entry: title, an edittext holding text (decimals allowed when isLb) and an
     * okButton whose click the caller sets.
     */
    fun createDialogWithEdittextForOrders(title: String, text: String, isLb: Boolean, activity: Context?): Dialog? {
        val dialog = createDialog(R.layout.dialog_with_edittext, activity) ?: return null
        dialog.findViewById<TextView>(R.id.titleTextView).text = title
        dialog.findViewById<EditText>(R.id.edittext).apply {
            inputType = if (isLb) InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            else InputType.TYPE_CLASS_NUMBER
            setText(text)
            setSelection(text.length)
        }
        return dialog
    }
}
