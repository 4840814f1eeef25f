/*
 * Checks two ways a checkout session ends: the countdown dialog near the end of the session, and
 * the start-new-order link that restarts the kiosk. Both tests open the checkout of store 1 with
 * one product. One then waits for the timer's dialog. The other clicks the link and inspects the
 * restart intent, the stored token and the cart.
 */
package io.melteto.kiosk.ui.activities.home.checkout

import android.content.Intent
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import io.melteto.kiosk.R
import io.melteto.kiosk.addProduct
import io.melteto.kiosk.openCheckout
import io.melteto.kiosk.pumpUntil
import io.melteto.kiosk.startKiosk
import io.melteto.kiosk.ui.activities.home.MainActivity
import io.melteto.product.LEProductApplication

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class SessionTimerTest {

    @Test
    fun theLastSecondsShowTheResetDialog() {
        val kiosk = startKiosk("1")
        kiosk.addProduct("1003")
        kiosk.openCheckout(R.id.user_fields_layout)

        // The timer's dialog appears only late in the session, so the wait checks in five-second
        // steps.
        pumpUntil(Duration.ofSeconds(5)) { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val title = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
        // The seconds in the title change as the timer runs, so the format string is filled with a
        // digit pattern and matched as a regex; the title itself is the failure message.
        assertTrue(title, Regex(kiosk.getString(R.string.reset_dialog_text, "\\d+")).matches(title))
        assertEquals(kiosk.getString(R.string.reset), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
    }

    @Test
    fun startNewOrderEndsTheSession() {
        val kiosk = startKiosk("1")
        kiosk.addProduct("1003")
        val checkout = kiosk.openCheckout(R.id.user_fields_layout)

        checkout.findViewById<TextView>(R.id.start_new_order).performClick()

        val next = shadowOf(kiosk).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Only the clear-task flag is checked, which shows the restart replaces the existing task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertTrue(kiosk.isFinishing)
        // The session token is gone from shared preferences.
        assertNull(kiosk.shared.getStringSharedPreferences("Token"))
        // The cart lives on the application instance and may empty after the activity finishes, so
        // it is awaited.
        pumpUntil { LEProductApplication.getInstance().cartHashMapItems.value!!.isEmpty() }
    }
}
