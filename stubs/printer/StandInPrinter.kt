package stubs.printer

import java.io.ByteArrayOutputStream

// Stands in for the receipt printer itself (an ESC/POS printer), behind whichever port the stand-in devices in this
// folder give it: it keeps the bytes it would print, so a printed receipt can be read back, and answers the real-time
// status request DLE EOT n through [answer] as a printer that is online with no error (0x12). Status requests are
// answered, not printed.
class StandInPrinter(private val answer: (ByteArray) -> Unit = {}) {

    private val printed = ByteArrayOutputStream()
    private val held = ByteArrayOutputStream()

    @Synchronized
    fun take(bytes: ByteArray, offset: Int = 0, length: Int = bytes.size) {
        for (i in offset until offset + length) take(bytes[i].toInt() and 0xFF)
    }

    @Synchronized
    fun take(b: Int) {
        held.write(b)
        val request = held.toByteArray()
        when {
            request.contentEquals(DLE) || request.contentEquals(DLE + EOT) -> return
            request.size == 3 && request.copyOf(2).contentEquals(DLE + EOT) -> answer(byteArrayOf(0x12))
            else -> printed.write(request)
        }
        held.reset()
    }

    @Synchronized
    fun printed(): ByteArray = printed.toByteArray()

    /** The printed bytes once there are at least [size] of them (bytes may still be on their way); at most 5 s. */
    fun awaitPrinted(size: Int): ByteArray {
        val deadline = System.currentTimeMillis() + 5000
        while (printed().size < size && System.currentTimeMillis() < deadline) Thread.sleep(10)
        return printed()
    }

    private companion object {
        val DLE = byteArrayOf(0x10)
        val EOT = byteArrayOf(0x04)
    }
}
