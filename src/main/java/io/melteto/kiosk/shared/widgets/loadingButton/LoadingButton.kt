package io.melteto.kiosk.shared.widgets.loadingButton

import android.content.Context
import android.util.AttributeSet

/**
 * The store app's LoadingButton (a spinner in place of the text while the request state is
 * LOADING), whose text a layout can set (android:text).
 */
class LoadingButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : com.galtadex.melteto.shared.wigets.loadingButton.LoadingButton(context, attrs, defStyleAttr) {

    init {
        val attributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        attributes.getText(0)?.let { text = it }
        attributes.recycle()
    }
}
