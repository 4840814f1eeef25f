/*
 * Checks HomeActivity, opened from the Intent that HomeActivity.start builds for a store in pickup
 * mode, against StandInStoreServer. open captures that Intent, launches the activity under
 * Robolectric and waits until the store has loaded. The tests then read the bottom navigation
 * menu, the nav host's current fragment and any dialog shown. The update prompt test restarts the
 * server on the same port with a seed whose app versions are raised, then restores it.
 */
package com.galtadex.melteto.ui.activities.home

import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider

import com.galtadex.melteto.MelteToApplication
import com.galtadex.melteto.R
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.ui.activities.home.ui.home.HomeFragment

import io.melteto.models.models.storeModels.StoreModel

import com.google.gson.JsonParser

import java.io.File
import java.net.URI

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

import stubs.server.StandInStoreServer


/** The store shell from the Intent HomeActivity.start builds, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    companion object {
        // One server for the class: the app's Retrofit keeps the first base URL it reads.
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInStoreServer.start()
        }
    }

    /**
     * Returns the controller rather than the activity, and only after storeModel is set.
     */
    private fun open(storeId: String): ActivityController<HomeActivity> {
        var started: Intent? = null
        val context = object : ContextWrapper(ApplicationProvider.getApplicationContext<Application>()) {
            override fun startActivity(intent: Intent) { started = intent }
        }
        // The store model carries only an id; the activity loads the rest.
        val store = MelteToApplication.gson.fromJson("{\"id\":\"$storeId\"}", StoreModel::class.java)
        HomeActivity.start(context, store, "pickup")
        val controller = Robolectric.buildActivity(HomeActivity::class.java, started).setup()
        pumpMainUntil { controller.get().storeModel != null }
        return controller
    }

    /**
     * Item ids in menu order, so the tests also check the order of the tabs.
     */
    private fun menuIds(activity: HomeActivity): List<Int> {
        val menu = activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.nav_view).menu
        return (0 until menu.size()).map { menu.getItem(it).itemId }
    }

    @Test
    fun storeWithSaleShowsAllTabsAndHomeTabShowsHomeFragment() {
        val activity = open("1").get()
        assertEquals(true, activity.storeModel?.hasSale)
        assertEquals(listOf(R.id.nav_store_home, R.id.nav_sale, R.id.nav_departments, R.id.nav_buy_it_again, R.id.nav_more), menuIds(activity))
        val navView = activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.nav_view)
        val navController = activity.findNavController(R.id.home_nav_host_fragment)
        // The navigation graph starts on the store home destination, and the bottom bar agrees.
        assertEquals(R.id.nav_store_home, navController.currentDestination?.id)
        assertEquals(R.id.nav_store_home, navView.selectedItemId)
        val host = activity.supportFragmentManager.findFragmentById(R.id.home_nav_host_fragment)!!
        // The nav host's primary child fragment is the one on show.
        assertTrue(host.childFragmentManager.primaryNavigationFragment is HomeFragment)
    }

    @Test
    fun sameVersionShowsNoPrompt() {
        open("1")
        // A condition that is already true lets pending main-thread work run before the check.
        pumpMainUntil { true }
        // No dialog was shown during this test.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun storeWithoutSaleHasNoSaleTab() {
        val activity = open("4").get()
        assertEquals(false, activity.storeModel?.hasSale)
        assertEquals(listOf(R.id.nav_store_home, R.id.nav_departments, R.id.nav_buy_it_again, R.id.nav_more), menuIds(activity))
    }

    @Test
    fun newerServerVersionShowsUpdatePrompt() {
        // The app keeps the server URL it read first, so the server comes back on the same port.
        val port = URI(System.getProperty("melteto.server.url")).port
        // The seed is read from a path relative to the working directory.
        val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
        // Every app version entry gets 99.0.0, so each one is newer than the app.
        seed.getAsJsonObject("appVersions").entrySet().forEach { it.value.asJsonObject.addProperty("version", "99.0.0") }
        // The edited seed goes to a temp file that is deleted when the JVM exits.
        val newer = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
        StandInStoreServer.stop()
        // The property points the restarted server at the edited seed.
        System.setProperty("melteto.server.seed", newer.path)
        try {
            StandInStoreServer.start(port)
            val activity = open("1").get()
            // The prompt may come after the store loads, so the test waits for a dialog that is
            // showing.
            pumpMainUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
            assertEquals(activity.getString(R.string.new_version_availabele_description), message.text.toString())
        } finally {
            StandInStoreServer.stop()
            System.clearProperty("melteto.server.seed")
            StandInStoreServer.start(port)
        }
    }
}
