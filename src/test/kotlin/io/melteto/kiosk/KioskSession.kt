package io.melteto.kiosk

import android.os.Looper
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

import io.melteto.kiosk.shared.utils.AppConstants
import io.melteto.kiosk.ui.activities.home.MainActivity
import io.melteto.models.models.productModels.RecognizeProductModel

import java.math.BigDecimal
import java.time.Duration

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import stubs.server.StandInStoreServer

/**
 * Runs the main looper until condition holds (at most 20 s), moving the clock on by step each
 * round: the order status polls and the session timer run on it.
 */
fun pumpUntil(step: Duration = Duration.ZERO, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (true) {
        shadowOf(Looper.getMainLooper()).apply { if (step.isZero) idle() else idleFor(step) }
        if (condition()) return
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(5)
    }
}

/** The kiosk of the stand-in server's store storeId, started from its launcher, with the store loaded. */
fun startKiosk(storeId: String): MainActivity {
    StandInStoreServer.start()
    AppConstants.STORE_ID_VALUE = storeId
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    pumpUntil { activity.storeSettings != null }
    return activity
}

/** One of the product in the session's cart, as a product card's counter reports it. */
fun MainActivity.addProduct(id: String) {
    productCountingHelperProductItemListener.addOrDeleteProduct(BigDecimal.ONE, RecognizeProductModel(id = id, priceUnits = "each"))
    pumpUntil { findViewById<View>(R.id.basket_layout).isVisible }
}

/** The screen the kiosk navigation shows. */
val MainActivity.screen: Fragment?
    get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment

/** The checkout, opened from the basket, once the view with id shows. */
fun MainActivity.openCheckout(shownId: Int): View {
    findViewById<View>(R.id.checkout).performClick()
    pumpUntil { screen?.view?.findViewById<View>(shownId)?.isVisible == true }
    return screen!!.requireView()
}

/** Every view under this one. */
fun View.descendants(): Sequence<View> =
    sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.descendants() } ?: emptySequence())
