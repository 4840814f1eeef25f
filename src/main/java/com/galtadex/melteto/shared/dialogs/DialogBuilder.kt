package com.galtadex.melteto.shared.dialogs

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.appcompat.app.AlertDialog

/**
 * A question dialog: an optional image, a title, a description, a positive button and, when its
 * text is set, a negative button. Either button closes the dialog.
 */
class DialogBuilder private constructor() {

    class Builder(private val context: Context) {
        private var image: Drawable? = null
        private var title: String? = null
        private var description: String? = null
        private var positiveButtonText: String? = null
        private var negativeButtonText: String? = null
        private var positiveButtonClick: (() -> Unit)? = null

        fun image(image: Drawable?) = apply { this.image = image }
        fun title(title: String) = apply { this.title = title }
        fun description(description: String) = apply { this.description = description }
        fun positiveButtonText(text: String) = apply { positiveButtonText = text }
        fun negativeButtonText(text: String) = apply { negativeButtonText = text }
        fun positiveButtonClick(click: () -> Unit) = apply { positiveButtonClick = click }

        /** Shows the dialog and returns it. */
        fun build(): AlertDialog {
            val builder = AlertDialog.Builder(context)
                .setIcon(image)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(positiveButtonText) { _, _ -> positiveButtonClick?.invoke() }
            negativeButtonText?.let { builder.setNegativeButton(it, null) }
            return builder.show()
        }
    }
}
