/*
 * Checks that DynamicResources.appBaseColor uses the colour stored in Prefs and falls back to a
 * fixed default when none is stored or it cannot be parsed.
 */
package com.galtadex.melteto.base.views.components

import android.graphics.Color
import com.pixplicity.easyprefs.library.Prefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DynamicResourcesTest {

    @Test
    fun storeColourIsUsedAndAMissingOrBadOneFallsBackToTheDefault() {
        val default = Color.parseColor("#ff6325")
        Prefs.remove("pref_app_base_store_color")
        assertEquals(default, DynamicResources.appBaseColor)
        for (bad in listOf("", "null", "not a colour")) {
            Prefs.putString("pref_app_base_store_color", bad)
            // The bad value is the assertion message, so a failure names which case fell through.
            assertEquals(bad, default, DynamicResources.appBaseColor)
        }
        Prefs.putString("pref_app_base_store_color", "#2E7D32")
        assertEquals(Color.parseColor("#2E7D32"), DynamicResources.appBaseColor)
    }
}
