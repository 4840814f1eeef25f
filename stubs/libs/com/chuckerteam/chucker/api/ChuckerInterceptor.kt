// Stands in for Chucker's ChuckerInterceptor (com.github.chuckerteam.chucker:library), which no registry we reach serves:
// it passes each call on unchanged and hands the exchange to its collector, with the named headers redacted and the
// response body (when always read) cut at maxContentLength.
package com.chuckerteam.chucker.api

import android.content.Context

import okhttp3.Interceptor
import okhttp3.Response

class ChuckerInterceptor private constructor(
    private val collector: ChuckerCollector,
    private val maxContentLength: Long,
    private val headersToRedact: Set<String>,
    private val alwaysReadResponseBody: Boolean
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // Unlike Chucker, which also records request bodies and captures response bodies as the
        // app reads them, this stub stores no request body and keeps a response body only when
        // alwaysReadResponseBody is set.
        collector.onExchange(
            ChuckerCollector.Exchange(
                time = System.currentTimeMillis(),
                method = request.method,
                url = request.url.toString(),
                requestHeaders = request.headers.map { (name, value) ->
                    name to if (headersToRedact.any { it.equals(name, ignoreCase = true) }) "**" else value
                },
                responseCode = response.code,
                responseBody = if (alwaysReadResponseBody) response.peekBody(maxContentLength).string() else null
            )
        )
        return response
    }

    class Builder(private val context: Context) {
        private var collector: ChuckerCollector? = null
        private var maxContentLength = 250000L
        private var headersToRedact = emptySet<String>()
        private var alwaysReadResponseBody = false

        fun collector(collector: ChuckerCollector) = apply { this.collector = collector }

        fun maxContentLength(length: Long) = apply { maxContentLength = length }

        fun redactHeaders(vararg names: String) = apply { headersToRedact = names.toSet() }

        fun redactHeaders(names: Iterable<String>) = apply { headersToRedact = names.toSet() }

        fun alwaysReadResponseBody(enable: Boolean) = apply { alwaysReadResponseBody = enable }

        fun build() = ChuckerInterceptor(
            collector ?: ChuckerCollector(context), maxContentLength, headersToRedact, alwaysReadResponseBody
        )
    }
}
