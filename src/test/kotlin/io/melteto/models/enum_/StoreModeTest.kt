/*
 * Checks StoreMode.findByValue: the four lowercase strings map to their modes, while a different
 * case or null gives null.
 */
package io.melteto.models.enum_

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class StoreModeTest {

    @Test
    fun findByValueMapsTheWireModeAndGivesNullForAnyOther() {
        assertEquals(listOf(StoreMode.Delivery, StoreMode.Pickup, StoreMode.Shipping, StoreMode.Kiosk),
            listOf("delivery", "pickup", "shipping", "kiosk").map { StoreMode.findByValue(it) })
        assertNull(StoreMode.findByValue("Pickup"))
        assertNull(StoreMode.findByValue(null))
    }
}
