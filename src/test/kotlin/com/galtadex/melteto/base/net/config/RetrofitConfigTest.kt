/*
 * Drives RetrofitConfig's subscribe helpers against StandInStoreServer. Replies reach their
 * Consumer on the main looper, which Robolectric keeps paused, so each test pumps it with
 * pumpMainUntil until the callback has stored the reply or the awaited condition shows. The tests
 * cover a typed reply, an untyped map reply, the no-network toast when an activity is passed, and
 * no error reaching RxJava's global handler when none is passed.
 */
package com.galtadex.melteto.base.net.config

import android.content.Context
import android.net.ConnectivityManager

import com.galtadex.melteto.base.model.BaseResponse
import com.galtadex.melteto.base.views.activity.OrderScreen
import com.galtadex.melteto.pumpMainUntil

import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import stubs.server.StandInStoreServer

@RunWith(RobolectricTestRunner::class)
class RetrofitConfigTest {

    /**
     * Lazy, so only tests that read it build an OrderScreen; the first test passes no activity and
     * builds none.
     */
    private val activity by lazy { Robolectric.buildActivity(OrderScreen::class.java).setup().get() }

    @Before
    fun startServer() {
        StandInStoreServer.start()
    }

    @Test
    fun rxCallReachesTheServerAndDeliversTheEnvelope() {
        var reply: BaseResponse? = null
        RetrofitConfig.subscribe(
            MelteToApiServices.getAppVersion(mapOf("params[appName]" to "le_customers_application_android")),
            Consumer { reply = it }
        )
        pumpMainUntil { reply != null }
        assertEquals("1.8.0", reply!!.data["version"])
    }

    @Test
    fun untypedRxCallDeliversTheOrderHistory() {
        var reply: Any? = null
        RetrofitConfig.subscribeUntyped(
            MelteToApiServices.createGetCustomerOrderHistory(
                mapOf("params[token]" to "demo-token-anna", "params[confines][page]" to 1, "params[confines][perPage]" to 20)
            ),
            Consumer { reply = it },
            activity
        )
        pumpMainUntil { reply != null }
        assertEquals(true, ((reply as Map<*, *>)["data"] as List<*>).isNotEmpty())
    }

    @Test
    fun rxCallWithoutNetworkShowsTheNoInternetToast() {
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Makes the shadow ConnectivityManager report no active network.
        shadowOf(manager).setActiveNetworkInfo(null)
        RetrofitConfig.subscribe(MelteToApiServices.Factory.getStore(mapOf("params[storeId]" to "1")), Consumer { }, activity)
        pumpMainUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rxCallWithoutAnActivityOrNetworkDoesNotRaiseItsError() {
        val raised = mutableListOf<Throwable>()
        // Collects anything RxJava would route to its global error handler; the list must stay
        // empty.
        RxJavaPlugins.setErrorHandler { raised += it }
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        RetrofitConfig.subscribe(MelteToApiServices.Factory.getStore(mapOf("params[storeId]" to "1")), Consumer { })
        // Nothing signals when no error is raised, so the wait ends after 2 s at most.
        val end = System.currentTimeMillis() + 2_000
        pumpMainUntil { raised.isNotEmpty() || System.currentTimeMillis() > end }
        // Resets before asserting, so a failed assertion does not leave the handler set for later
        // tests in the process.
        RxJavaPlugins.reset()
        assertEquals(emptyList<Throwable>(), raised)
    }
}
