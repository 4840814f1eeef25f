/*
 * Checks that a distance given in kilometres is shown in miles only for a locale whose roads use
 * them.
 */
package com.galtadex.melteto.base.utils

import android.content.Context
import android.content.res.Configuration
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MeasureUnitsTest {

    /**
     * Builds a context for the given locale, then formats the kilometre value through
     * toLocalizedMeasureUnits and scaleToLocaleKmOrMiles. For example, 10.00 km comes out as 6.21
     * mi, since 10 × 0.621 ≈ 6.21.
     */
    private fun distance(km: String, locale: Locale): String {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val context = app.createConfigurationContext(Configuration().apply { setLocale(locale) })
        return scaleToLocaleKmOrMiles(BigDecimal(km).toLocalizedMeasureUnits(context), context)
    }

    @Test
    fun kilometresBecomeMilesOnlyWhereRoadsUseMiles() {
        assertEquals("6.21 mi", distance("10.00", Locale.US))
        assertEquals("10.00 km", distance("10.00", Locale.GERMANY))
    }
}
