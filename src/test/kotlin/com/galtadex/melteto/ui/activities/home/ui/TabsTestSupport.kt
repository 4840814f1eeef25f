package com.galtadex.melteto.ui.activities.home.ui

import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.children
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider

import com.galtadex.melteto.MelteToApplication
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.data.data_source.cart.CartRepository
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.ui.activities.home.HomeActivity

import io.melteto.models.models.storeModels.StoreModel

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

import java.time.Duration

/** Opens a store as the store list does (HomeActivity.start, mode "pickup") and waits for the store. */
fun openStore(storeId: String): HomeActivity = openStoreController(storeId).get()

/** openStore, giving the controller that pauses and resumes the store. */
fun openStoreController(storeId: String): ActivityController<HomeActivity> {
    var started: Intent? = null
    val context = object : ContextWrapper(ApplicationProvider.getApplicationContext<Application>()) {
        override fun startActivity(intent: Intent) { started = intent }
    }
    HomeActivity.start(context, MelteToApplication.gson.fromJson("{\"id\":\"$storeId\"}", StoreModel::class.java), "pickup")
    val controller = Robolectric.buildActivity(HomeActivity::class.java, started).setup()
    pumpMainUntil { controller.get().storeModel != null }
    return controller
}

/** A user who leaves the app and comes back, twice. */
fun ActivityController<*>.leaveAndReturnTwice() = repeat(2) { pause().resume() }

/** Saves and announces the cart, as every cart call does, and lets the screens handle it. */
fun changeCart() {
    CartRepository.setCart(MelteToPrefs.cartInfo)
    repeat(5) { pumpMainUntil { true } }
}

/** How many times one cart change sets the texts under this view (a cart badge). */
fun ViewGroup.textSetsOnCartChange(): Int {
    var sets = 0
    children.filterIsInstance<TextView>().forEach { it.doAfterTextChanged { sets++ } }
    changeCart()
    return sets
}

/** The fragment the home nav host shows, once it is of type T. */
inline fun <reified T : Fragment> HomeActivity.shownTab(): T {
    val host = supportFragmentManager.findFragmentById(R.id.home_nav_host_fragment)!!
    pumpMainUntil { host.childFragmentManager.primaryNavigationFragment is T }
    return host.childFragmentManager.primaryNavigationFragment as T
}

/** The texts of the visible TextViews under a view. */
fun View.visibleTexts(): List<String> = when {
    !isVisible() -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> children.flatMap { it.visibleTexts() }.toList()
    else -> emptyList()
}

private fun View.isVisible() = visibility == View.VISIBLE

/** pumpMainUntil, with the main looper's clock moving on 100 ms a turn (for delay() on the main thread). */
fun pumpClockUntil(condition: () -> Boolean) = pumpMainUntil {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    condition()
}
