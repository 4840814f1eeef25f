/*
 * Opens USBHelper's usbPrinting on StandInUsbPrinter's device and runs a TaskPrint on USBHelper's
 * executor, waiting for it to finish. The printer's bytes are then compared with the text plus a
 * trailing newline and four more bytes. StandInUsbDeviceConnection is installed as a Robolectric
 * shadow for this test.
 */
package io.melteto.kiosk.printer

import android.content.Context

import androidx.test.core.app.ApplicationProvider

import io.melteto.kiosk.shared.helpers.USBHelper

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

import stubs.printer.StandInUsbDeviceConnection
import stubs.printer.StandInUsbPrinter

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbDeviceConnection::class])
class USBHelperTest {

    @Test
    fun aPrintTaskSendsTheReceiptToTheUsbPrinterAndCutsIt() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val plugged = StandInUsbPrinter(context)

        assertTrue(USBHelper.usbPrinting.Open(plugged.device, context))
        try {
            // get() blocks until the task ends and rethrows any failure it raised; the finally
            // block closes usbPrinting either way, because it belongs to USBHelper rather than to
            // this test.
            USBHelper.executorService.submit(USBHelper.TaskPrint(context, "Order 1005\nTotal 4.20")).get()
        } finally {
            USBHelper.usbPrinting.Close()
        }

        // These four bytes are expected right after the printed text, which gains a newline at its
        // end.
        val feedAndCut = byteArrayOf(0x1D, 0x56, 66, 0)
        assertArrayEquals("Order 1005\nTotal 4.20\n".toByteArray() + feedAndCut, plugged.printer.printed())
    }
}
