package io.melteto.kiosk.shared.helpers

import android.content.Context

import com.idtechproducts.device.WorldPay

/**
 * The kiosk's card terminal (ID TECH, WorldPay). Made only when a terminal is attached, else the
 * constructor throws.
 */
class PaymentTerminalHelper(context: Context) {

    private val _worldPay = WorldPay(context)

    init {
        check(_worldPay.isConnected) { "no payment terminal attached" }
    }

    fun isTerminalAvailable(): Boolean = _worldPay.isConnected

    /** Asks the terminal for a card payment of total: 0 when it waits for the card, else its error code. */
    fun registerWorldPay(total: Double?): Int = _worldPay.startTransaction(total ?: 0.0)

    /** The terminal's answer, a transaction XML; a later callback replaces this one. */
    fun callback(callback: (String) -> Unit) = _worldPay.setTransactionListener(callback)
}
