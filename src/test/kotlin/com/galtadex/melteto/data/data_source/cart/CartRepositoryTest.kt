/*
 * Checks that CartRepository.getCart saves the fetched cart to MelteToPrefs and announces it to a
 * collector of listenChanges as a CartInfoChanged event.
 */
package com.galtadex.melteto.data.data_source.cart

import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.callWhilePumpingMain
import com.pixplicity.easyprefs.library.Prefs

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import stubs.server.StandInStoreServer

@RunWith(RobolectricTestRunner::class)
class CartRepositoryTest {

    @Before
    fun startServer() {
        StandInStoreServer.start()
    }

    @Test
    fun fetchedCartIsSavedAndAnnouncedToCollectors() {
        Prefs.putString("access_token", "demo-token-anna")
        val event = callWhilePumpingMain {
            coroutineScope {
                // UNDISPATCHED runs the collector up to its first suspension at once, so it is
                // already collecting when getCart announces the cart.
                val announced = async(start = CoroutineStart.UNDISPATCHED) { CartRepository.listenChanges().first() }
                val cart = CartRepository.getCart()
                assertEquals(cart, MelteToPrefs.cartInfo)
                announced.await()
            }
        }
        assertNotNull(MelteToPrefs.cartInfo)
        // The cast fails if the first event announced is of another kind.
        assertEquals(MelteToPrefs.cartInfo, (event as CartEvent.CartInfoChanged).cartInfo)
    }
}
