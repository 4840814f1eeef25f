/*
 * Turns an EditText's text changes into a Flow: each collector registers its own TextWatcher, gets
 * the new text on every change, and loses the watcher when collection ends.
 */
package com.galtadex.melteto.presentation

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

object EditTextExtensions {

    /**
     * The text after each change, while collected. The text already there is not emitted.
     */
    fun EditText.textChanges(): Flow<CharSequence?> = callbackFlow {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // trySend never suspends inside the callback; a change that finds the flow's
                // buffer full is dropped.
                trySend(s)
            }
            override fun afterTextChanged(s: Editable?) {}
        }
        addTextChangedListener(watcher)
        // Keeps the flow open until the collector cancels, then removes the watcher so it does not
        // outlive the collection.
        awaitClose { removeTextChangedListener(watcher) }
    }
}
