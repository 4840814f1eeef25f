/*
 * Checks StoreRepository's results against StandInStoreServer. A known store and its settings come
 * back as Success with the parsed model, and an unknown id comes back as Failure carrying the
 * server's errors.
 */
package com.galtadex.melteto.data.data_source.store

import com.galtadex.melteto.data.data_source.base.ResultOf

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import stubs.server.StandInStoreServer

@RunWith(RobolectricTestRunner::class)
class StoreRepositoryTest {

    @Before
    fun startServer() {
        StandInStoreServer.start()
    }

    @Test
    fun storeComesBackAsAStoreModel() {
        // The calls are suspend functions run with runBlocking on the test thread; no main-looper
        // pumping is used here.
        val result = runBlocking { StoreRepository().getStore("1", mode = "pickup", latitude = 41.88, longitude = -87.63) }
        val store = (result as ResultOf.Success).value
        assertEquals("1", store.id)
        assertEquals("Melte Market Downtown", store.title)
    }

    @Test
    fun storeSettingsComeBackAsAStoreSettingsModel() {
        val result = runBlocking { StoreRepository().getStoreSettings("1") }
        assertEquals("#2E7D32", (result as ResultOf.Success).value.appearanceHeader?.color)
    }

    @Test
    fun unknownStoreIsAFailureWithTheServersErrors() {
        // Only the id is passed, so mode and the coordinates take their defaults.
        val result = runBlocking { StoreRepository().getStore("999") }
        assertEquals(true, (result as ResultOf.Failure).errors?.isNotEmpty())
    }
}
