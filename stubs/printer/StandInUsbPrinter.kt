package stubs.printer

import android.content.Context
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Parcelable

import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowUsbDeviceConnection

// Stands in for a USB receipt printer plugged into the kiosk: a UsbDevice with one printer-class interface (class 7,
// subclass 1, protocol 1: unidirectional) and its bulk OUT endpoint, attached through Robolectric's ShadowUsbManager
// with the app's permission. What the app sends to that endpoint (UsbDeviceConnection.bulkTransfer) lands in
// [printer]; a test that prints to it runs with @Config(shadows = [StandInUsbDeviceConnection::class]).
class StandInUsbPrinter(context: Context) {

    private val out = UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)

    val printer = StandInPrinter()

    val device: UsbDevice

    init {
        val printerInterface = UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 1)
        printerInterface.setEndpoints(arrayOf<Parcelable>(out))
        val configuration = UsbConfiguration(1, "printer", 0, 50)
        configuration.setInterfaces(arrayOf<Parcelable>(printerInterface))
        device = UsbDevice.Builder(
            "/dev/bus/usb/001/002", 0x0416, 0x5011, 0, 0, 0, "Stand-in", "Receipt printer", "1.0",
            arrayOf(configuration), "0001", false, false, false, false, false
        ).build(IUsbSerialReader.Default())
        shadowOf(context.getSystemService(Context.USB_SERVICE) as UsbManager).addOrUpdateUsbDevice(device, true)
        plugged[out] = printer
    }

    internal companion object {
        val plugged = mutableMapOf<UsbEndpoint, StandInPrinter>()
    }
}

/** Robolectric's UsbDeviceConnection, whose bulk transfers to a stand-in printer's endpoint reach that printer. */
@Implements(UsbDeviceConnection::class)
class StandInUsbDeviceConnection : ShadowUsbDeviceConnection() {

    @Implementation
    override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, offset: Int, length: Int, timeout: Int): Int {
        val printer = StandInUsbPrinter.plugged[endpoint] ?: return super.bulkTransfer(endpoint, buffer, offset, length, timeout)
        printer.take(buffer, offset, length)
        return length
    }
}
