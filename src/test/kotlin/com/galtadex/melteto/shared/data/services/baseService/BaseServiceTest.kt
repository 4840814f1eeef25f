/*
 * Checks how BaseService.callAsync turns a Response of ResponseModel, or a thrown IOException,
 * into a returned value and a RequestState posted to a shared MutableLiveData. Each test runs the
 * call through callWhilePumpingMain so the main looper keeps running while it waits, then reads
 * the final state with lastState. A result of 1 yields the data and SUCCESS, and a result of 0
 * yields null and an API error carrying the server's message. An IOException becomes a server or a
 * network error depending on connectivity.
 */
package com.galtadex.melteto.shared.data.services.baseService

import android.content.Context
import android.net.ConnectivityManager

import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider

import com.galtadex.melteto.callWhilePumpingMain
import com.galtadex.melteto.model.baseModel.ResponseModel
import com.galtadex.melteto.pumpMainUntil

import io.melteto.models.models.RequestState

import java.io.IOException

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class BaseServiceTest {

    private val service = BaseService()
    private val state = MutableLiveData<RequestState>()

    /**
     * Runs the main looper until the state is set and has left LOADING, then returns it; without
     * the wait a test could read LOADING or null instead of the final state.
     */
    private fun lastState(): RequestState {
        pumpMainUntil { state.value != null && state.value != RequestState.LOADING }
        return state.value!!
    }

    @Test
    fun resultOneGivesTheDataAndSuccess() {
        val data = callWhilePumpingMain {
            service.callAsync(state) { Response.success(ResponseModel(result = 1, data = "store")) }
        }
        assertEquals("store", data)
        assertEquals(RequestState.SUCCESS, lastState())
    }

    @Test
    fun refusedCallGivesNullAndTheServersError() {
        val data = callWhilePumpingMain {
            service.callAsync<String>(state) { Response.success(ResponseModel(result = 0, error = "product-from-another-store")) }
        }
        assertNull(data)
        assertEquals(RequestState.Status.API_ERROR, lastState().status)
        assertEquals("product-from-another-store", lastState().msg)
    }

    @Test
    fun failedCallWithNetworkIsAServerError() {
        val data = callWhilePumpingMain { service.callAsync<String>(state) { throw IOException("reset") } }
        assertNull(data)
        assertEquals(RequestState.SERVER_ERROR, lastState())
    }

    @Test
    fun failedCallWithoutNetworkIsANetworkError() {
        val manager = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With the active network info cleared, the same IOException that gave SERVER_ERROR in the
        // previous test is reported as NETWORK_ERROR, so the outcome depends on
        // ConnectivityManager state.
        shadowOf(manager).setActiveNetworkInfo(null)
        callWhilePumpingMain { service.callAsync<String>(state) { throw IOException("unreachable") } }
        assertEquals(RequestState.NETWORK_ERROR, lastState())
    }
}
