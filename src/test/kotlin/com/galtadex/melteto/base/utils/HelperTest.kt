/*
 * Checks that Helper.getUrlWithHeaders adds an Authorization header of "Bearer " followed by the
 * access token stored in Prefs.
 */
package com.galtadex.melteto.base.utils

import com.pixplicity.easyprefs.library.Prefs

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HelperTest {

    @Test
    fun imageUrlsCarryTheSignedInToken() {
        Prefs.putString("access_token", "demo-token-anna")
        val model = Helper.getUrlWithHeaders("http://127.0.0.1/images/store1.png")!!
        assertEquals("Bearer demo-token-anna", model.headers["Authorization"])
    }
}
