/*
 * Adds cache, language and auth headers to every outgoing OkHttp request. For each call, intercept
 * reads the network country from TelephonyManager to decide the Accept-Language value. It then
 * sets Authorization: a Bearer value when a stored access token is non-empty, otherwise a Basic
 * value, but only if the request carries no Authorization header of its own.
 */
package com.galtadex.melteto.shared.helper

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Base64

import com.google.firebase.messaging.FirebaseMessaging
import com.lokalise.sdk.Lokalise
import com.galtadex.melteto.MelteToApplication
import com.galtadex.melteto.base.utils.MelteToPrefs

import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class CustomInterceptor : Interceptor {
    private var deviceToken = ""
    /**
     * Starts as the device language; once it is switched to "uk" it stays so for the life of this
     * interceptor, because nothing here resets it.
     */
    private var _language = Locale.getDefault().language

    init {
        try {
            FirebaseMessaging.getInstance().token.addOnCompleteListener {
                deviceToken = it?.result ?: ""
            }
        } catch (e: Exception) {
            print(e.message)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val telephonyManager = MelteToApplication.getInstance().applicationContext
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCode: String = telephonyManager.networkCountryIso
        if (countryCode.lowercase() == "ua") {
            // Ukrainian network: use Ukrainian when the device language is unsupported or Russian
            if (!Lokalise.getAvailableLocales().map { it.language }
                    .contains(Locale.getDefault().language) || Locale.getDefault().language == "ru")
                _language = "uk"
        }
        val accToken =MelteToPrefs.accessToken
        val token = if (accToken == null) "" else "Bearer $accToken"
        val request = chain.request()
        val requestBuilder = request.newBuilder()
            .header("Cache-Control", "no-cache")
            .header("Accept-Language", _language)
        val auth = request.header("Authorization")
        if (auth.isNullOrEmpty()) {
            val userCredentials = "API_USER:API_PASSWORD"
            val basicAuth =
                "Basic " + Base64.encodeToString(userCredentials.toByteArray(), Base64.NO_WRAP)
            requestBuilder.header("Authorization", basicAuth)
        }
        // This runs after the Basic step, so a non-empty stored token replaces both the Basic
        // value and any Authorization header the caller set; an empty token leaves them as they
        // are.
        if (accToken != null && accToken.isNotEmpty()) {
            requestBuilder.header("Authorization", token)
        }
        val newRequest: Request = requestBuilder.build()
        return chain.proceed(newRequest)
    }
}
