/*
 * Runs BLEPrinting against StandInBlePrinter at one address. An open on an unknown address must
 * fail. The same object then opens the printer's address, writes the receipt in one call, and
 * closes. The callbacks logged by CallBackLog must show that order, and the bytes the printer
 * received must equal the receipt.
 */
package io.melteto.kiosk.printer

import androidx.test.core.app.ApplicationProvider

import io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io.BLEPrinting

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import stubs.printer.StandInBlePrinter

@RunWith(RobolectricTestRunner::class)
class BLEPrintingTest {

    @Test
    fun aReceiptGoesToTheBlePrinterBetweenOnOpenAndOnClose() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val peer = StandInBlePrinter("00:11:22:33:44:66")
        val log = CallBackLog()
        val printing = BLEPrinting().apply { SetCallBack(log) }
        // Longer than one 20-byte write.
        val receipt = "Order 1005\nMilk 1 gal 3.20\nBread 1.00\nTotal 4.20\n".toByteArray()

        // The failed open must fire OnOpenFailed, and the same object is then opened again
        // successfully.
        assertFalse(printing.Open("no printer", context))
        assertTrue(printing.Open("00:11:22:33:44:66", context))
        // Write must report every byte of the receipt as sent, even though the receipt spans
        // several 20-byte writes.
        assertEquals(receipt.size, printing.Write(receipt, 0, receipt.size))
        printing.Close()

        assertEquals(listOf("OnOpenFailed", "OnOpen", "OnClose"), log.fired)
        // The printer's bytes are read after Close, when the write has been handed over in full.
        assertArrayEquals(receipt, peer.printer.printed())
    }
}
