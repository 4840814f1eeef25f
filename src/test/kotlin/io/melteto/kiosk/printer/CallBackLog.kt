/*
 * Records each IOCallBack call by name in fired, in call order, so tests can compare the sequence
 * with a plain list.
 */
package io.melteto.kiosk.printer

import io.melteto.kiosk.printerSourceFromProcyon.com.lvrenyang.io.base.IOCallBack

/** The callbacks a printer connection fired, in order. */
class CallBackLog : IOCallBack {
    val fired = mutableListOf<String>()

    override fun OnOpen() {
        fired += "OnOpen"
    }

    override fun OnOpenFailed() {
        fired += "OnOpenFailed"
    }

    override fun OnClose() {
        fired += "OnClose"
    }
}
