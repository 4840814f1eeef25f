/*
 * Checks what starting the test process leaves in place. The application object is the instance
 * that both singleton accessors and appContext return, Prefs round-trips a value, and the store
 * list binding inflates with its empty view hidden and no rows.
 */
package com.galtadex.melteto

import android.view.LayoutInflater
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galtadex.melteto.databinding.EconoFragmentStoreListBinding
import com.pixplicity.easyprefs.library.Prefs
import io.melteto.product.LEProductApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MelteToApplicationTest {

    @Test
    fun processStartsWithTheAppAsBothSingletonsAndEasyPrefsUsable() {
        val app = ApplicationProvider.getApplicationContext<MelteToApplication>()
        assertSame(app, MelteToApplication.getInstance())
        assertSame(app, LEProductApplication.getInstance())
        assertSame(app, MelteToApplication.appContext)
        // The test never initialises Prefs itself, so the round trip passes only if application
        // start already did.
        Prefs.putString("pref_app_base_store_color", "#123456")
        assertEquals("#123456", Prefs.getString("pref_app_base_store_color", null))
    }

    @Test
    fun storeListLayoutInflatesThroughItsBinding() {
        val binding = EconoFragmentStoreListBinding.inflate(
            LayoutInflater.from(ApplicationProvider.getApplicationContext()))
        assertEquals(View.GONE, binding.emptyView.visibility)
        assertEquals(0, binding.recyclerView.childCount)
    }
}
