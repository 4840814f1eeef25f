// Stands in for the Lokalise SDK (com.lokalise.android:sdk), which no registry we reach serves. No over-the-air string
// bundle is fetched, so the locales available are those of the app's own strings: English (res/values).
package com.lokalise.sdk

import java.util.Locale

object Lokalise {

    fun getAvailableLocales(): List<Locale> = listOf(Locale.ENGLISH)
}
