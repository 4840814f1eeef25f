/*
 * Runs BTPrinting against StandInBluetoothPrinter at one address. A failed open on an unknown
 * address comes first. The same object then opens the printer's address, writes the receipt in one
 * call, and closes. The fired callbacks and the printed bytes are compared with that order and
 * with the receipt.
 */
package io.melteto.kiosk.printer

import androidx.test.core.app.ApplicationProvider

import io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io.BTPrinting

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import stubs.printer.StandInBluetoothPrinter

@RunWith(RobolectricTestRunner::class)
class BTPrintingTest {

    @Test
    fun aReceiptGoesToTheBluetoothPrinterBetweenOnOpenAndOnClose() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val peer = StandInBluetoothPrinter("00:11:22:33:44:55")
        val log = CallBackLog()
        val printing = BTPrinting().apply { SetCallBack(log) }
        val receipt = "Order 1005\nTotal 4.20\n".toByteArray()

        // "no printer" matches no printer, so only OnOpenFailed fires before the real open.
        assertFalse(printing.Open("no printer", context))
        assertTrue(printing.Open("00:11:22:33:44:55", context))
        assertEquals(receipt.size, printing.Write(receipt, 0, receipt.size))
        printing.Close()

        assertEquals(listOf("OnOpenFailed", "OnOpen", "OnClose"), log.fired)
        // awaitPrinted is given the expected length, receipt.size, before its bytes are compared.
        assertArrayEquals(receipt, peer.printer.awaitPrinted(receipt.size))
    }
}
