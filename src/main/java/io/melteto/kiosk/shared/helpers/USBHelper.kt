package io.melteto.kiosk.shared.helpers

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The kiosk's USB receipt printer: the connection checkout prints through, and the one thread prints run on. */
object USBHelper {

    val usbPrinting = USBPrinting()

    val executorService: ExecutorService = Executors.newSingleThreadExecutor()

    /** A USB printer-class device, written through the bulk OUT endpoint of its printer interface. */
    class USBPrinting {

        @Volatile
        private var connection: UsbDeviceConnection? = null
        private var printerInterface: UsbInterface? = null
        private var endpoint: UsbEndpoint? = null

        /** Opens the printer interface of [device]; false without the user's permission for it or without one. */
        fun Open(device: UsbDevice, context: Context): Boolean {
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            if (!usbManager.hasPermission(device)) return false
            for (i in 0 until device.interfaceCount) {
                val printer = device.getInterface(i)
                if (printer.interfaceClass != UsbConstants.USB_CLASS_PRINTER) continue
                val out = (0 until printer.endpointCount).map { printer.getEndpoint(it) }.firstOrNull {
                    it.type == UsbConstants.USB_ENDPOINT_XFER_BULK && it.direction == UsbConstants.USB_DIR_OUT
                } ?: continue
                val opened = usbManager.openDevice(device) ?: return false
                if (!opened.claimInterface(printer, true)) {
                    opened.close()
                    return false
                }
                printerInterface = printer
                endpoint = out
                connection = opened
                return true
            }
            return false
        }

        fun IsOpened(): Boolean = connection != null

        /** Sends [count] bytes of [buffer] from [offset]; returns [count], or -1 when the printer does not take them. */
        fun Write(buffer: ByteArray, offset: Int, count: Int): Int {
            val opened = connection ?: return -1
            var sent = 0
            while (sent < count) {
                // Up to Android 8.1 one bulk transfer carries at most 16 KiB.
                val n = opened.bulkTransfer(endpoint, buffer, offset + sent, minOf(count - sent, 16384), TIMEOUT)
                if (n < 0) return -1
                sent += n
            }
            return count
        }

        fun Close() {
            val opened = connection ?: return
            connection = null
            opened.releaseInterface(printerInterface)
            opened.close()
        }
    }

    /**
     * Prints [text] as one receipt: the text, a line feed, then the ESC/POS command GS V 66 0 that feeds the paper to
     * the cutter and cuts it. [context] is the screen that asked for it.
     */
    class TaskPrint(context: Context, private val text: String) : Runnable {
        override fun run() {
            val receipt = (text + "\n").toByteArray() + FEED_AND_CUT
            usbPrinting.Write(receipt, 0, receipt.size)
        }
    }

    private const val TIMEOUT = 5000
    private val FEED_AND_CUT = byteArrayOf(0x1D, 0x56, 66, 0)
}
