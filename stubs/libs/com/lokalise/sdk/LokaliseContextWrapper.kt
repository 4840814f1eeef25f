// Stands in for the Lokalise SDK's context wrapper (com.lokalise.android:sdk), which no registry we reach serves. No
// over-the-air strings are fetched, so the context is returned as it is and its own strings (res/values) are used.
package com.lokalise.sdk

import android.content.Context

object LokaliseContextWrapper {

    fun wrap(context: Context): Context = context
}
