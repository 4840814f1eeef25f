package com.galtadex.melteto.shoping_basket.views.activity

import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.widget.EditText

import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider

import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.callWhilePumpingMain
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider

import io.melteto.models.models.RequestState

import java.util.UUID

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

import stubs.server.StandInStoreServer


/** The cart's age check: confirm keeps the date of birth on the cart (none without a date), decline keeps nothing. */
@RunWith(RobolectricTestRunner::class)
class AlcoholAndTobaccoActivityTest {

    /**
     * Delegated to UserServiceProvider, which supplies the UserService used for the cart query.
     */
    private val service: UserService by UserServiceProvider

    private fun open(): AlcoholAndTobaccoActivity {
        var started: Intent? = null
        // A ContextWrapper that records the Intent instead of starting anything, so the extras set
        // by start are the ones the activity is built with.
        val context = object : ContextWrapper(ApplicationProvider.getApplicationContext<Application>()) {
            override fun startActivity(intent: Intent) { started = intent }
        }
        AlcoholAndTobaccoActivity.start(context, "pickup")
        return Robolectric.buildActivity(AlcoholAndTobaccoActivity::class.java, started).setup().get()
    }

    /**
     * Blocks while pumping the main looper until getCart returns; the !! fails the test if no cart
     * comes back, and the value is the cart's date-of-birth field.
     */
    private fun dateOfBirth() = callWhilePumpingMain {
        service.getCart(mapOf("action" to "get-cart", "params[token]" to MelteToPrefs.accessToken,
            "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY), MutableLiveData<RequestState>())
    }!!.customerDateOfBirth

    @Test
    fun confirmKeepsTheDateOfBirthOnTheCartAndDeclineDoesNot() {
        StandInStoreServer.start()
        // The random suffix gives this run a cart of its own, so no date left by another test or
        // an earlier run can appear.
        MelteToPrefs.accessToken = "age-" + UUID.randomUUID()

        val declined = open()
        declined.findViewById<EditText>(R.id.date_of_birth).setText("1990-05-01")
        declined.findViewById<View>(R.id.decline_button).performClick()
        // Decline closes the screen and stores nothing, even with a date entered.
        assertEquals(true, declined.isFinishing)
        assertNull(dateOfBirth())

        val confirmed = open()
        confirmed.findViewById<View>(R.id.confirm_button).performClick() // no date: refused
        // Confirming with an empty field sets the required error on that field.
        assertEquals(confirmed.getString(R.string.required), confirmed.findViewById<EditText>(R.id.date_of_birth).error?.toString())
        confirmed.findViewById<EditText>(R.id.date_of_birth).setText("1990-05-01")
        confirmed.findViewById<View>(R.id.confirm_button).performClick()
        // Runs the main looper until the activity finishes, letting its posted work complete
        // before the cart is read back.
        pumpMainUntil { confirmed.isFinishing }
        assertEquals("1990-05-01", dateOfBirth())
    }
}
