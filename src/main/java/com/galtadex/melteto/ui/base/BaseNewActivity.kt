package com.galtadex.melteto.ui.base

import androidx.appcompat.app.AppCompatActivity

import com.galtadex.melteto.shared.helper.CurrencyLocalHelper

import java.text.NumberFormat

/**
 * Root of the newer screens (BaseActivityNew extends it).
 */
open class BaseNewActivity : AppCompatActivity() {

    /** Prices in the open store's currency (CurrencyLocalHelper's locale). */
    fun createNumberFormat(): NumberFormat = NumberFormat.getCurrencyInstance(CurrencyLocalHelper.currencyLocale)
}
