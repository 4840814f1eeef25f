/*
 * Checks isValidPhone with the device region set to the US by the en-rUS qualifier.
 */
package com.galtadex.melteto.base.utils

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class PhoneValidationTest {

    @Test
    @Config(qualifiers = "en-rUS")
    fun numbersAreCheckedForTheirCountryOrTheDevicesOne() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // A number with its own +44 prefix is checked for that country, while the local-format
        // number that follows is checked for the device's US region.
        assertTrue("+44 20 7183 8750".isValidPhone(context))
        assertTrue("(201) 555-0123".isValidPhone(context))
        assertFalse("12345".isValidPhone(context))
        assertFalse("+1 201 555".isValidPhone(context))
        assertFalse("phone".isValidPhone(context))
    }
}
