package com.galtadex.melteto.shared.helper

import java.util.Currency
import java.util.Locale

/**
 * The locale prices are formatted in (NumberFormat.getCurrencyInstance(currencyLocale)), chosen
 * from the open store's currency code.
 */
object CurrencyLocalHelper {

    var currencyLocale: Locale = Locale.getDefault()
        private set

    /**
     * Picks the device's locale when it uses currency (an ISO 4217 code such as "USD"), else a
     * locale of the device's language that uses it, else any locale that does; an unknown or null
     * currency keeps the device's locale.
     */
    fun initStoreCurrencyLocal(currency: String?) {
        val device = Locale.getDefault()
        val users = Locale.getAvailableLocales().filter { it.country.isNotEmpty() && currencyOf(it) == currency }
        currencyLocale = when {
            currency == null || users.isEmpty() -> device
            currencyOf(device) == currency -> device
            else -> users.firstOrNull { it.language == device.language } ?: users.first()
        }
    }

    private fun currencyOf(locale: Locale): String? = try {
        Currency.getInstance(locale)?.currencyCode
    } catch (e: IllegalArgumentException) {
        null
    }
}
