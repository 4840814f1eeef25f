package com.idtechproducts.device

import android.content.Context
import android.os.Handler
import android.os.Looper

import java.util.Locale
import java.util.UUID

/**
 * Stands in for ID TECH's WorldPay card terminal (its SDK comes only from the vendor, and the
 * terminal is a USB device). No hardware: the stand-in terminal is attached unless a test detaches
 * it (attached = false); a sale started with startTransaction is approved as soon as the customer's
 * card is "presented" (the next turn of the main looper), and the listener gets the transaction XML.
 */
class WorldPay(context: Context) {

    private val _handler = Handler(context.mainLooper)
    private var _listener: ((String) -> Unit)? = null

    val isConnected: Boolean
        get() = attached

    /** The one listener of the terminal's answers; a new one replaces the last. */
    fun setTransactionListener(listener: (String) -> Unit) {
        _listener = listener
    }

    /** Starts a sale of amount: 0 when started, else an error code (getErrorString). */
    fun startTransaction(amount: Double): Int {
        if (!attached) return ERROR_NO_DEVICE
        _handler.post { _listener?.invoke(transactionXml(amount)) }
        return 0
    }

    private fun transactionXml(amount: Double) =
        "<TransactionResponse><Status>Approved</Status><Amount>${String.format(Locale.US, "%.2f", amount)}</Amount>" +
            "<CardType>VISA</CardType><MaskedPAN>************1111</MaskedPAN><AuthCode>A1B2C3</AuthCode>" +
            "<TransactionID>${UUID.randomUUID()}</TransactionID></TransactionResponse>"

    companion object {
        const val ERROR_NO_DEVICE = 1

        @JvmStatic
        var attached = true

        @JvmStatic
        fun getErrorString(code: Int): String = when (code) {
            0 -> "Success"
            ERROR_NO_DEVICE -> "No terminal connected"
            else -> "Terminal error $code"
        }
    }
}
