/*
 * Loads store 1 from StandInStoreServer through UserService and passes it under "storeModel" to
 * StoreInfoFragment. The fragment is shown as a sheet on a bare activity. The test then checks the
 * title, that tapping the first of two phone rows starts an ACTION_DIAL intent for that number,
 * the order of the listed weekdays, and that the map draws exactly one polygon. All views are
 * looked up in the sheet's dialog.
 */
package com.galtadex.melteto.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.callWhilePumpingMain
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment

import io.melteto.models.models.RequestState

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import stubs.server.StandInStoreServer


/** The store info sheet as the home tab opens it, for the stand-in server's store 1. */
@RunWith(RobolectricTestRunner::class)
class StoreInfoFragmentTest {

    private val service: UserService by UserServiceProvider

    @Test
    fun showsTheStoreDialsAPhoneListsTheHoursAndDrawsTheDeliveryZone() {
        StandInStoreServer.start()
        MelteToPrefs.accessToken = "demo-token-anna"
        // The !! fails the test at once if the store could not be loaded.
        val store = callWhilePumpingMain {
            service.getStore(mapOf("action" to "get-store", "params[storeId]" to "1",
                "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY), MutableLiveData<RequestState>())
        }!!
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The server's weekday (1 is Monday) means the same day whatever the viewer's network country.
        shadowOf(activity.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("us")
        val sheet = StoreInfoFragment().apply { arguments = Bundle().apply { putParcelable("storeModel", store) } }
        sheet.show(activity.supportFragmentManager, null)
        // The dialog is null until the sheet is created, and the title is empty until it is
        // filled; the wait covers both.
        pumpMainUntil { sheet.dialog?.findViewById<TextView>(R.id.title)?.text?.isNotEmpty() == true }
        val dialog = sheet.requireDialog()
        assertEquals("Melte Market Downtown", dialog.findViewById<TextView>(R.id.title).text.toString())

        val phones = dialog.findViewById<LinearLayout>(R.id.phone_numbers)
        assertEquals(2, phones.childCount)
        // The click only starts an activity; the shadow records the intent instead of opening a
        // dialer.
        phones.getChildAt(0).performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+13125550101", dial.data.toString())

        val hours = dialog.findViewById<LinearLayout>(R.id.workPeriods)
        // Three rows, one per listed day, in this order.
        assertEquals(listOf("Monday", "Wednesday", "Sunday"),
            (0 until hours.childCount).map { hours.getChildAt(it).findViewById<TextView>(R.id.day_of_week_name).text.toString() })

        var map: GoogleMap? = null
        (sheet.childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // The zone is drawn asynchronously, so the wait ends only when the map holds exactly one
        // polygon.
        pumpMainUntil { map?.polygons?.size == 1 }
    }
}
