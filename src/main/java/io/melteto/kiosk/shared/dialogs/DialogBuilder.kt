package io.melteto.kiosk.shared.dialogs

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

/**
 * The store app's dialog (an image, a title, a description and a positive button), shown by
 * Builder.build; the shown dialog's title and cancelability can still be changed.
 */
class DialogBuilder private constructor(private val _dialog: AlertDialog) {

    fun setCancelable(cancelable: Boolean) = _dialog.setCancelable(cancelable)

    fun setTitle(title: String) = _dialog.setTitle(title)

    class Builder(private val context: Context) {
        private val _builder = com.galtadex.melteto.shared.dialogs.DialogBuilder.Builder(context)

        fun positiveButtonText(text: String) = apply { _builder.positiveButtonText(text) }
        fun positiveButtonClick(click: () -> Unit) = apply { _builder.positiveButtonClick(click) }
        fun title(title: String) = apply { _builder.title(title) }
        fun description(description: String) = apply { _builder.description(description) }
        fun imageRes(@DrawableRes image: Int) = apply { _builder.image(ContextCompat.getDrawable(context, image)) }

        /** Shows the dialog. */
        fun build() = DialogBuilder(_builder.build())
    }
}
