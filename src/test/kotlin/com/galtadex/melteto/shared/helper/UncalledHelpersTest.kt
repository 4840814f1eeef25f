/*
 * Exercises helpers on their own: LocationMonitor tracking, InAppUpdateUtil without a store
 * service, Gson reading of Enabled, the currency format set by CurrencyLocalHelper and the profile
 * layout binding. Each test builds only what its helper needs through Robolectric shadows and
 * checks one observable result.
 */
package com.galtadex.melteto.shared.helper

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Looper
import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider

import com.galtadex.melteto.MelteToApplication
import com.galtadex.melteto.R
import com.galtadex.melteto.databinding.ActivityProfileBinding
import com.galtadex.melteto.model.orderModels.Enabled
import com.galtadex.melteto.presentation.order_history_details.currencyNumberFormat

import java.util.Locale

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog


/** Helpers that nothing in the app calls yet work when called. */
@RunWith(RobolectricTestRunner::class)
class UncalledHelpersTest {

    @Test
    fun locationMonitorPassesEachFixUntilDisabled() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val device = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager)
        val seen = mutableListOf<Double>()
        // The callback collects the latitude of each fix delivered while tracking is enabled.
        val monitor = LocationMonitor().apply { callback { seen += it.latitude }; enableTracking() }
        device.simulateLocation(Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 41.88 })
        shadowOf(Looper.getMainLooper()).idle()
        // The second fix arrives after disableTracking, so the list must hold only the first
        // latitude; a listener left registered would add a second entry.
        monitor.disableTracking()
        device.simulateLocation(Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 42.0 })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(41.88), seen)
    }

    @Test
    fun inAppUpdateWithoutPlayStoreOnlyLogsTheFailure() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        InAppUpdateUtil(activity).updateApp()
        // updateApp reports its failure asynchronously, so the test polls for a log under the
        // class-name tag for up to ten seconds, idling the main looper between sleeps so that
        // posted callbacks can run.
        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowLog.getLogsForTag(InAppUpdateUtil::class.java.name).isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(ShadowLog.getLogsForTag(InAppUpdateUtil::class.java.name).isNotEmpty())
    }

    @Test
    fun enabledReadsTheSettingInEachWireForm() {
        // Wraps each raw JSON fragment in an object and reads the enabled field back through the
        // app's shared Gson instance.
        fun enabled(json: String) = MelteToApplication.gson.fromJson("{\"enabled\":$json}", Enabled::class.java).enabled
        // Quoted and bare forms of 1 and true read as true, while 0 and the string no read as
        // false, so the field accepts strings, numbers and booleans alike.
        assertEquals(listOf(true, true, true, true, false, false), listOf("\"1\"", "\"true\"", "1", "true", "0", "\"no\"").map(::enabled))
    }

    @Test
    fun currencyFormatFollowsTheStoreCurrencyLocale() {
        // The default locale is fixed first so the result does not depend on the machine that runs
        // the test.
        Locale.setDefault(Locale.US)
        CurrencyLocalHelper.initStoreCurrencyLocal("EUR")
        assertEquals("EUR", currencyNumberFormat().currency.currencyCode)
        CurrencyLocalHelper.initStoreCurrencyLocal("USD")
        // After switching to USD, 1.5 formats with a dollar sign and two decimals, showing that
        // currencyNumberFormat follows the latest initStoreCurrencyLocal call.
        assertEquals("$1.50", currencyNumberFormat().format(1.5))
    }

    @Test
    fun profileLayoutFitsItsBinding() {
        // The app theme is set first so that the theme attributes in the layout resolve during
        // inflation.
        val context = ApplicationProvider.getApplicationContext<Application>().apply { setTheme(R.style.Theme_MelteTo) }
        val binding = ActivityProfileBinding.inflate(LayoutInflater.from(context))
        // Expects four children in the radio group and the included toolbar sitting directly under
        // the layout root.
        assertTrue(binding.radioGroup.childCount == 4 && binding.toolbar.root.parent === binding.root)
    }
}
