/*
 * Runs the store list screen end to end against StandInStoreServer, with Android's geocoder
 * replaced by PlaceGeocoder so that addresses resolve without a network. Most tests save an
 * address through launchAt, build the activity and pump the main looper until the adapter holds
 * rows. They then act on the screen: tapping rows, searching, filtering, switching to the map tab,
 * changing the address, and signing in to see the cart badge. A tap does not run the next
 * activity; the test reads the started intent, builds that activity with it, and passes its result
 * back with receiveResult.
 */
package com.galtadex.melteto.econo.storeList

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.galtadex.melteto.R
import com.galtadex.melteto.addToServerCart
import com.galtadex.melteto.authentication.base.views.activity.AuthenticationActivity
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.data.data_source.address.AddressRepository
import com.galtadex.melteto.presentation.custom_view.CartView
import com.galtadex.melteto.presentation.more.MoreActivity
import com.galtadex.melteto.presentation.select_address.ChangeLocationActivity
import com.galtadex.melteto.presentation.store_list.store_list.adapter.StoreItemAdapter
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.shared.helper.LocationManager
import com.galtadex.melteto.ui.activities.cart.CartActivityNew
import com.galtadex.melteto.ui.activities.home.HomeActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.tabs.TabLayout

import io.melteto.models.models.RequestState

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog

import stubs.server.StandInStoreServer

import java.time.Duration
import java.util.Locale

/** The store app, each test from the store list's start against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EconoStoresListActivityTest.PlaceGeocoder::class])
class EconoStoresListActivityTest {

    /** Android's geocoder without its network service: a point is named by its coordinates, any name lies in Joliet. */
    @Implements(Geocoder::class)
    class PlaceGeocoder {
        /**
         * Names the point by its coordinates to four places, so 50.45, 30.52 gives "50.4500,
         * 30.5200", the line the first test waits for. maxResults is ignored and exactly one
         * address comes back.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(place("%.4f, %.4f".format(Locale.US, latitude, longitude), latitude, longitude))

        /**
         * Every name resolves to the same point with ", IL" appended, so "Joliet" becomes "Joliet,
         * IL", which the address tests read back from the screen.
         */
        @Implementation
        fun getFromLocationName(locationName: String, maxResults: Int): List<Address> =
            listOf(place("$locationName, IL", 41.525, -88.0817))

        private fun place(line: String, lat: Double, lng: Double) =
            Address(Locale.US).apply { setAddressLine(0, line); latitude = lat; longitude = lng }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set by launchAt or by the test that builds the screen itself; reading it earlier throws.
     */
    private lateinit var activity: EconoStoresListActivity

    @Before
    fun startServer() {
        StandInStoreServer.start()
    }

    /** Runs the main looper, its clock moving on (debounce, animations), until the condition holds. */
    private fun runUntil(condition: () -> Boolean) =
        pumpMainUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition() }

    /** Opens the store list with this address saved; the location prompt stays unanswered. */
    private fun launchAt(latitude: Double, longitude: Double, line: String) {
        // Saved before the activity is built, so the screen starts from this address.
        AddressRepository.setLocalAddress(latitude, longitude, line)
        // Lets main-thread work queued by the save run before the activity starts.
        shadowOf(Looper.getMainLooper()).idle()
        activity = Robolectric.buildActivity(EconoStoresListActivity::class.java).setup().get()
        // rows reads the adapter's list, so this waits for the first stores to be delivered, not
        // for them to be laid out.
        runUntil { rows().isNotEmpty() }
    }

    private fun list(): RecyclerView = activity.findViewById(R.id.recycler_view)

    /**
     * Titles of the stores in the adapter's current list, whether laid out or not. The row after
     * the last store, used by the change-location test, is not among them.
     */
    private fun rows() = (list().adapter as StoreItemAdapter).currentList.map { it.title }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun locatedUserSeesTheNearestStoresAndOpensOneForPickup() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The device's fix. LocationManager keeps the monitor of the first test that asked it (LocationManagerTest's
        // fix is this point too). No address is saved, though the one still in memory lies there, with another line.
        LocationManager.getCurrentLocation()
        // Feeds the shadow location service the fix that the location request started above
        // receives.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager)
            .simulateLocation(Location("gps").apply { latitude = 50.45; longitude = 30.52 })
        AddressRepository.setLocalAddress(50.45, 30.52, "old line")
        MelteToPrefs.lastSelectedAddress = null
        shadowOf(Looper.getMainLooper()).idle()
        activity = Robolectric.buildActivity(EconoStoresListActivity::class.java).setup().get()
        // The address line must show the fix as named by PlaceGeocoder, not "old line", so the
        // device's location wins over the address left in memory.
        runUntil { text(R.id.address_line_text_view) == "50.4500, 30.5200" && rows().isNotEmpty() }

        assertEquals("Melte Express Evanston", rows().first())
        // A view holder exists only once the row has been laid out, so the click waits for it.
        runUntil { list().findViewHolderForAdapterPosition(0) != null }
        list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // nextStartedActivity takes the started intent off the shadow's queue, so the final null
        // check sees only what the coming-soon tap started.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, started.component!!.className)
        assertEquals("3", started.getStringExtra("storeId"))
        assertEquals("pickup", started.getStringExtra("mode"))

        val soon = rows().indexOf("Melte Market Oak Park") // status coming_soon
        list().scrollToPosition(soon)
        runUntil { list().findViewHolderForAdapterPosition(soon) != null }
        list().findViewHolderForAdapterPosition(soon)!!.itemView.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.the_store_is_coming_soon), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // A coming-soon store shows the dialog and starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun neverAskAgainStillListsTheStoresNearTheSavedAddress() {
        // A denial while no rationale is to be shown is how Android reports "never ask again".
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false)
        launchAt(41.5250, -88.0817, "Joliet")
        // The prompt raised by the screen launchAt opened; its request code is handed back with a
        // denial.
        val request = shadowOf(activity).lastRequestedPermission
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // the settings dialog, and the stores of the saved address loaded as the screen's main request
        val state = ViewModelProvider(activity)[EconoStoresListViewModel::class.java].mainRequestLiveData
        // Waits for the screen's main request to succeed after the denial, since launchAt has
        // already filled the rows.
        runUntil { state.value?.status == RequestState.Status.SUCCESS }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("Melte Warehouse Joliet", rows().first())
    }

    @Test
    fun aRowBoundAgainToAStoreWithNoStatusDropsTheLogoItShowed() {
        launchAt(41.8837, -87.6278, "Loop")
        list().itemAnimator = null // a changed row is bound again in its own holder
        val adapter = list().adapter as StoreItemAdapter
        runUntil { list().findViewHolderForAdapterPosition(0) != null }
        // The logo of the first row, kept as the same ImageView object across the rebind below.
        val logo = list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.imageView)
        // Waits until a loaded logo has replaced the placeholder, so a later placeholder can only
        // come from the rebind.
        runUntil { shadowOf(logo.drawable).createdFromResId != R.mipmap.img_store_place_holder }
        // Only the first store changes, copied with no status; the others stay as they were.
        adapter.submitList(listOf(adapter.currentList[0].copy(status = null)) + adapter.currentList.drop(1))
        // Waits for the diff to be applied and the rebind's layout to finish before reading the
        // drawable.
        runUntil { adapter.currentList[0].status == null && !list().isLayoutRequested }
        assertEquals(R.mipmap.img_store_place_holder, shadowOf(logo.drawable).createdFromResId)
    }

    @Test
    fun searchKeepsTheStoresWhoseTitleHasTheText() {
        launchAt(41.8837, -87.6278, "Loop")
        // Upper-case text still matches titles containing "Park", so the match ignores case.
        activity.findViewById<EditText>(R.id.search_edit_text).setText("PARK")
        // idle runs only tasks already due and does not move the clock.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, rows().size) // not before the 300 ms debounce
        runUntil { rows().size == 2 }
        assertEquals(setOf("Melte Market Lincoln Park", "Melte Market Oak Park"), rows().toSet())
    }

    @Test
    fun filterScreenChoiceKeepsTheStoresOfThatMode() {
        launchAt(41.8837, -87.6278, "Loop")
        activity.findViewById<View>(R.id.filter_button).performClick()
        // The test reads this intent instead of letting it run, and builds the filter screen from
        // it itself.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("all", request.getStringExtra("isChecked"))

        val filter = Robolectric.buildActivity(EconoStoresFilterActivity::class.java, request).setup().get()
        filter.findViewById<View>(R.id.radio_button_shipping).performClick()
        filter.findViewById<View>(R.id.applyButton).performClick()
        // Hands the filter screen's result code and intent back to the store list as its activity
        // result.
        shadowOf(activity).receiveResult(request, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)

        runUntil { rows().size == 2 }
        assertEquals(setOf("Melte Market Downtown", "Melte Warehouse Joliet"), rows().toSet())
    }

    @Test
    fun tappedStoreMarkerShowsItsDeliveryZoneAndItsCard() {
        launchAt(41.8837, -87.6278, "Loop")
        // Tab 1 is the map tab; the wait below lasts until its fragment is resumed.
        activity.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        runUntil { activity.supportFragmentManager.fragments.any { it is EconoStoresMapFragment && it.isResumed } }
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<EconoStoresMapFragment>().first()
        var map: GoogleMap? = null
        (tab.childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // Only labelled markers are counted: five, the same count as the rows before any search.
        runUntil { map != null && map!!.markers.count { it.options.label != null } == 5 }

        val downtown = map!!.markers.first { it.options.label == "Melte Market Downtown" }
        // The polygon count before the tap; the tap must add exactly one zone.
        val zones = map!!.polygons.size
        map!!.tap(downtown, downtown.options.point)
        val card = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Done when the tapped store's zone is drawn, the card has slid to translationY 0, and its
        // first row is bound.
        runUntil { map!!.polygons.size == zones + 1 && card.translationY == 0f && card.findViewHolderForAdapterPosition(0) != null }

        // The zone outline takes the store's colour, the value StoreRepositoryTest reads from the
        // same store's settings.
        assertEquals(Color.parseColor("#2E7D32"), map!!.polygons.last().options.stroke)
        // The card lists only the tapped store.
        assertEquals(listOf("Melte Market Downtown"), (card.adapter as StoreItemAdapter).currentList.map { it.title })

        map!!.tap(null, downtown.options.point) // a tap beside the markers hides the card and redraws them once
        // 1000 is the offset the hidden card is moved to.
        runUntil { card.translationY == 1000f }
        assertEquals(5, map!!.markers.count { it.options.label != null })
    }

    @Test
    fun addressPickedOnTheAddressScreenReloadsTheStoresNearIt() {
        launchAt(41.8837, -87.6278, "Loop")
        // Tapping the address opens the address screen for a result; the test reads its intent
        // from the shadow and runs it below.
        activity.findViewById<View>(R.id.address_layout).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ChangeLocationActivity::class.java.name, request.component!!.className)

        val picker = Robolectric.buildActivity(ChangeLocationActivity::class.java, request).setup().get()
        val field = picker.findViewById<EditText>(R.id.address_edit_text)
        // The picker starts filled with the line saved by launchAt.
        assertEquals("Loop", field.text.toString())
        field.setText("Joliet")
        // PlaceGeocoder turns "Joliet" into "Joliet, IL" at its fixed point, and the picker sets
        // RESULT_OK before the click returns.
        picker.findViewById<View>(R.id.find_address_button).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).resultIntent)

        // The stores near the picked point load, with the store nearest that point first.
        runUntil { rows().firstOrNull() == "Melte Warehouse Joliet" }
        assertEquals("Joliet, IL", text(R.id.address_line_text_view))
    }

    @Test
    fun changeLocationRowOfTheListReturnsItsAddressToTheList() {
        launchAt(41.8837, -87.6278, "Loop")
        // One past the last store's index: the adapter shows one more row after the stores, which
        // holds the change-location button.
        val last = rows().size
        list().scrollToPosition(last)
        runUntil { list().findViewHolderForAdapterPosition(last) != null }
        list().findViewHolderForAdapterPosition(last)!!.itemView.findViewById<View>(R.id.change_location_button).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // 12 is the request code this row starts the address screen with.
        assertEquals(12, request.requestCode)

        val picker = Robolectric.buildActivity(ChangeLocationActivity::class.java, request.intent).setup().get()
        picker.findViewById<EditText>(R.id.address_edit_text).setText("Joliet")
        picker.findViewById<View>(R.id.find_address_button).performClick()
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        // Both the address line and the reloaded stores must reflect the picked address.
        runUntil { text(R.id.address_line_text_view) == "Joliet, IL" && rows().firstOrNull() == "Melte Warehouse Joliet" }
    }

    @Test
    fun signedOutButtonsAskToSignInAndSignedInOnesOpenMoreAndCartWithTheBadge() {
        launchAt(41.8837, -87.6278, "Loop")
        // While signed out, the cart button opens the sign-in screen instead of the cart.
        activity.findViewById<View>(R.id.store_list_cart_button).performClick()
        val signIn = shadowOf(activity).nextStartedActivity
        assertEquals(AuthenticationActivity::class.java.name, signIn.component!!.className)

        val screen = Robolectric.buildActivity(AuthenticationActivity::class.java, signIn).setup().get()
        screen.findViewById<EditText>(R.id.email_edit_text).setText("anna@example.com")
        screen.findViewById<EditText>(R.id.password_edit_text).setText("melteto")
        // Signs in with an account StandInStoreServer knows; the screen finishes once sign-in
        // succeeds.
        screen.findViewById<View>(R.id.sign_in_button).performClick()
        runUntil { screen.isFinishing }
        // Puts one product in the new session's cart on the server directly, so the badge has a
        // count to show.
        addToServerCart(MelteToPrefs.accessToken!!, "1001")

        // A fresh store list, so the badge reflects the cart as it now stands on the server.
        launchAt(41.8837, -87.6278, "Loop")
        // The badge is the CartView's third child.
        val badge = activity.findViewById<CartView>(R.id.store_list_cart_button).getChildAt(2) as TextView
        runUntil { badge.visibility == View.VISIBLE }
        // The badge shows the totalCount stored for the fetched cart.
        assertEquals(MelteToPrefs.cartInfo!!.totalCount.toString(), badge.text.toString())
        activity.findViewById<View>(R.id.store_list_cart_button).performClick()
        assertEquals(CartActivityNew::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Once signed in, the cart and more buttons open their screens directly.
        activity.findViewById<View>(R.id.store_list_more_button).performClick()
        assertEquals(MoreActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
