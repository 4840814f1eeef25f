/*
 * Builds a new currency NumberFormat for the app's configured currency locale on every call.
 */
package com.galtadex.melteto.presentation.order_history_details

import com.galtadex.melteto.shared.helper.CurrencyLocalHelper

import java.text.NumberFormat

val currencyNumberFormat : ()->NumberFormat = {
    NumberFormat.getCurrencyInstance(CurrencyLocalHelper.currencyLocale)
}
