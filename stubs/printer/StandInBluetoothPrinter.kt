package stubs.printer

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket

import java.io.IOException
import java.util.UUID

import kotlin.concurrent.thread

import org.robolectric.Shadows.shadowOf

// Stands in for a receipt printer on classic Bluetooth (an RFCOMM socket on the Serial Port Profile) at [address],
// under Robolectric's shadows. ShadowBluetoothDevice hands out one RFCOMM socket, the one the app connects; this peer
// reads what the app writes to it and answers status requests through the socket's input.
class StandInBluetoothPrinter(address: String) {

    private val socket: BluetoothSocket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))

    val printer = StandInPrinter { answer ->
        shadowOf(socket).inputStreamFeeder.apply { write(answer); flush() }
    }

    init {
        val fromApp = shadowOf(socket).outputStreamSink
        thread(isDaemon = true, name = "StandInBluetoothPrinter") {
            try {
                while (true) printer.take(fromApp.read().takeIf { it >= 0 } ?: break)
            } catch (_: IOException) {
            }
        }
    }
}
