/*
 * Runs COMPrinting against StandInSerialPort. An open on the port's missing path fails, then an
 * open on its real path succeeds. The receipt is written in one call and the port closed. The
 * callback order and the bytes the port got are checked afterwards.
 */
package io.melteto.kiosk.printer

import io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io.COMPrinting

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import stubs.printer.StandInSerialPort

@RunWith(RobolectricTestRunner::class)
class COMPrintingTest {

    @Test
    fun aReceiptGoesThroughTheSerialPortBetweenOnOpenAndOnClose() {
        val port = StandInSerialPort()
        val log = CallBackLog()
        val printing = COMPrinting().apply { SetCallBack(log) }
        val receipt = "Order 1005\nTotal 4.20\n".toByteArray()

        // Both opens pass the same numeric settings, so only the path decides which one fails.
        assertFalse(printing.Open(port.missingPath, 9600, 0))
        assertTrue(printing.Open(port.path, 9600, 0))
        assertEquals(receipt.size, printing.Write(receipt, 0, receipt.size))
        printing.Close()

        assertEquals(listOf("OnOpenFailed", "OnOpen", "OnClose"), log.fired)
        assertArrayEquals(receipt, port.printed())
    }
}
