package io.melteto.models.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

/** Hides the soft keyboard shown for this view's window. */
fun View.hideSoftInput() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

/** Hides the soft keyboard shown for this activity's window. */
fun Activity.hideSoftInput() = window.decorView.hideSoftInput()

/**
 * Shows editText's cursor only while editText has the focus: focus moving anywhere else in this
 * view's tree hides it. Focus listeners set on editText itself are left alone.
 */
fun View.setCursorVisible(editText: EditText) {
    editText.isCursorVisible = editText.hasFocus()
    viewTreeObserver.addOnGlobalFocusChangeListener { _, newFocus ->
        editText.isCursorVisible = newFocus == editText
    }
}

/**
 * Scrolls recyclerView back to its first row whenever items are inserted at the front, so a new
 * list is shown from its start.
 */
fun RecyclerView.Adapter<*>.addOnItemChangeScrollToTop(recyclerView: RecyclerView) {
    registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            if (positionStart == 0) recyclerView.scrollToPosition(0)
        }
    })
}
