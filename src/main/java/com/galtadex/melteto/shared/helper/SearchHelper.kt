package com.galtadex.melteto.shared.helper

import android.os.Handler
import android.os.Looper

/**
 * Debounces typing: a callback runs 300 ms after the last call, on the main thread; a newer call
 * cancels the one still waiting.
 */
class SearchHelper {

    private val handler = Handler(Looper.getMainLooper())

    fun delayAndCancelOldRequestWithCallback(callback: () -> Unit) {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ callback() }, DELAY_MS)
    }

    private companion object {
        const val DELAY_MS = 300L
    }
}
