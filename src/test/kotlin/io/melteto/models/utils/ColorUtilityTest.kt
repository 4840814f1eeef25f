/*
 * Checks ColorUtility's two parsers. A valid hex string gives the same color from both, while an
 * unparsable or null string gives black from getColorOrBlack and null from getColorOrNull.
 */
package io.melteto.models.utils

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorUtilityTest {

    @Test
    fun validColourStringParses() {
        assertEquals(Color.rgb(0x12, 0x34, 0x56), ColorUtility.getColorOrBlack("#123456"))
        assertEquals(Color.rgb(0x12, 0x34, 0x56), ColorUtility.getColorOrNull("#123456"))
    }

    @Test
    fun invalidOrNullColourGivesBlack() {
        assertEquals(Color.BLACK, ColorUtility.getColorOrBlack("#12G"))
        assertEquals(Color.BLACK, ColorUtility.getColorOrBlack(null))
    }

    @Test
    fun invalidColourGivesNull() {
        assertNull(ColorUtility.getColorOrNull("not a colour"))
    }
}
