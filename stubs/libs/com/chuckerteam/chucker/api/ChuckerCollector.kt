// Stands in for Chucker's ChuckerCollector (com.github.chuckerteam.chucker:library), which no registry we reach serves.
// It keeps the exchanges its interceptor records in memory and drops each one once it is older than the retention
// period. There is no on-device notification and no viewer screen.
package com.chuckerteam.chucker.api

import android.content.Context

class ChuckerCollector(
    context: Context,
    showNotification: Boolean = true,
    private val retentionPeriod: RetentionManager.Period = RetentionManager.Period.ONE_WEEK
) {
    /** One recorded call; the redacted header values read "**". */
    class Exchange(
        val time: Long,
        val method: String,
        val url: String,
        val requestHeaders: List<Pair<String, String>>,
        val responseCode: Int,
        val responseBody: String?
    )

    private val exchanges = mutableListOf<Exchange>()

    /** Keeps the exchange and drops those older than the retention period. */
    @Synchronized
    internal fun onExchange(exchange: Exchange) {
        exchanges.removeAll { exchange.time - it.time > retentionPeriod.millis }
        exchanges.add(exchange)
    }
}
