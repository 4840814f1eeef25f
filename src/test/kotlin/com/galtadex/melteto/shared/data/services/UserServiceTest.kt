/*
 * Tests that UserService requests reach StandInStoreServer and that their answers come back as
 * models. One test uses a REST-style call with a bearer header and coordinates; the other uses a
 * form-style call keyed by action, token and application key. Each call goes through
 * callWhilePumpingMain, and the test asserts on the value it returns.
 */
package com.galtadex.melteto.shared.data.services

import androidx.lifecycle.MutableLiveData

import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.callWhilePumpingMain
import com.galtadex.melteto.shared.providers.UserServiceProvider

import io.melteto.models.models.RequestState

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import stubs.server.StandInStoreServer

@RunWith(RobolectricTestRunner::class)
class UserServiceTest {

    private val service: UserService by UserServiceProvider
    /**
     * JUnit creates a new test class instance for every test method, so each test gets its own
     * state object.
     */
    private val state = MutableLiveData<RequestState>()

    @Before
    fun startServer() {
        StandInStoreServer.start()
    }

    @Test
    fun restCallReturnsStoreModelsNearestFirst() {
        val stores = callWhilePumpingMain {
            service.getStores(
                "Bearer ${ConfigResourcesManager.NET_APPLICATION_KEY}",
                mapOf("latitude" to 41.8837, "longitude" to -87.6278),
                state
            )
        }
        // The coordinates are passed to the call, and the nearest store is expected first, with id
        // "1".
        assertEquals("1", stores!!.first().id)
    }

    @Test
    fun formCallReturnsTheCustomersSavedAddresses() {
        val addresses = callWhilePumpingMain {
            service.getAddresses(
                mapOf(
                    "action" to "get-customer-saved-addresses",
                    "params[token]" to "demo-token-anna",
                    "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
                ),
                state
            )
        }
        // The form call is expected to return the token's saved addresses, with this first line
        // first.
        assertEquals("233 S Wacker Dr", addresses!!.first().firstLine)
    }
}
