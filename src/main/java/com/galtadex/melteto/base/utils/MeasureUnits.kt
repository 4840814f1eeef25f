package com.galtadex.melteto.base.utils

import android.content.Context

import com.galtadex.melteto.R

import java.math.BigDecimal
import java.math.RoundingMode

// Countries whose roads measure distance in miles.
private val MILE_COUNTRIES = setOf("US", "GB", "LR", "MM")

private val KM_PER_MILE = BigDecimal("1.609344")

private fun usesMiles(context: Context): Boolean =
    context.resources.configuration.locales[0].country in MILE_COUNTRIES

/**
 * A distance in kilometres in the unit of the context's locale: miles where roads measure in
 * miles, kilometres elsewhere; two decimals.
 */
fun BigDecimal.toLocalizedMeasureUnits(context: Context): BigDecimal =
    if (usesMiles(context)) divide(KM_PER_MILE, 2, RoundingMode.HALF_UP) else setScale(2, RoundingMode.HALF_UP)

/**
 * A distance from toLocalizedMeasureUnits as text with its unit, e.g. "6.21 mi" or "10.00 km".
 */
fun scaleToLocaleKmOrMiles(value: BigDecimal, context: Context): String =
    context.getString(if (usesMiles(context)) R.string.distance_miles else R.string.distance_km, value.toPlainString())
