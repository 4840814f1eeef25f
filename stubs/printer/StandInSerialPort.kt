package stubs.printer

import java.io.File
import java.nio.file.Files

// Stands in for a receipt printer on a serial port: the port's device file (such as /dev/ttyS1) is a plain file in a
// temporary folder, so what the app writes to the port stays there to be read back. [missingPath] names a port that is
// not there.
class StandInSerialPort {

    private val dir: File = Files.createTempDirectory("tty").toFile().apply { deleteOnExit() }
    private val device = File(dir, "ttyS1").apply { createNewFile(); deleteOnExit() }

    val path: String = device.path
    val missingPath: String = File(dir, "ttyS2").path

    fun printed(): ByteArray = device.readBytes()
}
