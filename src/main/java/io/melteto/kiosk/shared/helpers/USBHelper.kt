package io.melteto.kiosk.shared.helpers

import android.content.Context

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The USB receipt printer and the thread its prints run on. Connecting the printer is the printers
 * job's (USB printing over the vendor's USBPrinting); until then no printer is open.
 */
object USBHelper {

    val usbPrinting = UsbPrinter()

    val executorService: ExecutorService = Executors.newSingleThreadExecutor()

    class UsbPrinter {
        fun IsOpened(): Boolean = false

        // Bytes written; -1, as the vendor's IO.Write, since no printer is open
        fun Write(buffer: ByteArray): Int = -1
    }

    /** Prints text on the USB printer. */
    class TaskPrint(context: Context, private val text: String) : Runnable {
        override fun run() {
            usbPrinting.Write(text.toByteArray())
        }
    }
}
