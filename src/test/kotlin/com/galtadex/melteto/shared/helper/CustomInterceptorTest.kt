/*
 * Runs a real OkHttpClient with CustomInterceptor followed by a stub interceptor that records the
 * request it receives and answers 200 without touching the network. Each test sends one request,
 * with or without its own Authorization header, and compares the header that reached the stub,
 * which depends on whether an access token is stored in Prefs.
 */
package com.galtadex.melteto.shared.helper

import com.pixplicity.easyprefs.library.Prefs

import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomInterceptorTest {

    /** The Authorization header that leaves CustomInterceptor for a request carrying [own]. */
    private fun authorizationSent(own: String?): String? {
        // Set by the second interceptor, which runs after CustomInterceptor, so it holds the
        // request as rewritten.
        var sent: Request? = null
        val client = OkHttpClient.Builder()
            .addInterceptor(CustomInterceptor())
            .addInterceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("{}".toResponseBody()).build()
            }
            .build()
        val request = Request.Builder().url("http://127.0.0.1/rest/v2/tags")
        own?.let { request.header("Authorization", it) }
        // execute runs the interceptor chain synchronously, so sent is filled once it returns;
        // close releases the stub body.
        client.newCall(request.build()).execute().close()
        return sent!!.header("Authorization")
    }

    @Test
    fun signedInCustomerSendsBearerTokenOverTheCallersHeader() {
        Prefs.putString("access_token", "demo-token-anna")
        assertEquals("Bearer demo-token-anna", authorizationSent("Bearer app-key"))
    }

    @Test
    fun guestKeepsTheCallersHeader() {
        assertEquals("Bearer app-key", authorizationSent("Bearer app-key"))
    }

    @Test
    fun guestWithoutAHeaderSendsBasicCredentials() {
        // With no stored token and no header from the caller, the interceptor supplies a Basic
        // credential of its own.
        assertEquals("Basic QVBJX1VTRVI6QVBJX1BBU1NXT1JE", authorizationSent(null))
    }
}
