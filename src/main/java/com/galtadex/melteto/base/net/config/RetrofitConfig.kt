/*
 * Builds the Retrofit client for the app's network calls and offers helpers that subscribe RxJava
 * observables with shared error handling. Each read of retrofitBuild creates a new OkHttpClient
 * with two-minute timeouts, two Chucker interceptors and a locale interceptor, then wraps it in
 * Retrofit with the RxJava2 call adapter and Gson converter. The first Chucker interceptor and its
 * collector are object fields, so every built client shares them, while the second is made anew on
 * each build. The subscribe helpers run upstream work on the io scheduler and deliver results on
 * the main thread. The activity overloads dismiss the loading dialog and show a toast on error.
 */
package com.galtadex.melteto.base.net.config

import android.app.Activity
import android.content.Context
import android.telephony.TelephonyManager
import android.widget.Toast

import androidx.lifecycle.Lifecycle

import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager
import com.lokalise.sdk.Lokalise
import com.galtadex.melteto.MelteToApplication
import com.galtadex.melteto.R
import com.galtadex.melteto.base.model.BaseResponse
import com.galtadex.melteto.base.net.exceptions.NoConnectivityException
import com.galtadex.melteto.base.net.utils.NetworkConstants
import com.galtadex.melteto.base.views.activity.BaseActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitConfig {
  /**
   * Created once, when RetrofitConfig is first touched, so MelteToApplication.appContext must be
   * set by then; this collector shows a notification and keeps records for one hour.
   */
  val chuckerCollector =
    ChuckerCollector(MelteToApplication.appContext, true, RetentionManager.Period.ONE_HOUR)
  /**
   * Records bodies up to 250000 bytes, hides the Authorization and Basic header values, and reads
   * response bodies even when the caller leaves them unread.
   */
  val chuckerInterceptor = ChuckerInterceptor.Builder(MelteToApplication.appContext)
    .collector(chuckerCollector)
    .maxContentLength(250000L)
    .redactHeaders("Authorization", "Basic")
    .alwaysReadResponseBody(true)
    .build()

  /**
   * A getter, not a stored value, so every access builds a fresh OkHttpClient and Retrofit; keep
   * the result if you need one instance.
   */
  val retrofitBuild: Retrofit
    get() {
      val httpClient = OkHttpClient.Builder()
      httpClient.readTimeout(2, TimeUnit.MINUTES)
      httpClient.connectTimeout(2, TimeUnit.MINUTES)
      httpClient.writeTimeout(2, TimeUnit.MINUTES)

      // OkHttp runs application interceptors in the order they are added, so both Chucker
      // interceptors see the request before LocaleHeaderInterceptor adds Accept-Language.
      httpClient.addInterceptor(chuckerInterceptor)
      // Built per access, with a collector that shows no notification and with
      // alwaysReadResponseBody off.
      httpClient.addInterceptor(
        ChuckerInterceptor.Builder(MelteToApplication.appContext)
          .collector(ChuckerCollector(MelteToApplication.appContext, false))
          .maxContentLength(250000L)
          .redactHeaders("Authorization", "Basic")
          .alwaysReadResponseBody(false)
          .build()
      )

      httpClient.addInterceptor(LocaleHeaderInterceptor())

      return Retrofit.Builder()
        .client(httpClient.build())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(NetworkConstants.BASE_URL)
        .build()
    }


  // Sets Accept-Language; in Ukraine, falls back to "uk" when the device language
  // is unsupported or is "ru".
  internal class LocaleHeaderInterceptor : Interceptor {

    /**
     * Example: with network country "UA" and device language "ru", language becomes "uk"; with
     * "UA", device "de" and Lokalise offering only en and uk, it is also "uk"; with device "en"
     * and en available it stays "en"; outside "ua" the device language is sent unchanged.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

      // Only SocketTimeoutException is caught; the request is then retried once without the
      // header, and other IOExceptions reach the caller.
      try {
        var language = Locale.getDefault().language

        val manager =
          MelteToApplication.instance.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Lowercased with Locale.ROOT so the match does not depend on the device locale; an empty
        // code, as with no registered network, never equals "ua".
        val networkCountryCode = manager.networkCountryIso.lowercase(Locale.ROOT)
        if (networkCountryCode == "ua") {
          val availableLocales = Lokalise.getAvailableLocales()
          val availableLocalesCodes = ArrayList<String>(availableLocales.size)
          for (availableLocale in availableLocales)
            availableLocalesCodes.add(availableLocale.language)
          // "ru" is replaced even when Lokalise lists it.
          if (!availableLocalesCodes.contains(Locale.getDefault().language) || Locale.getDefault().language == "ru") language =
            "uk"
        }
        return chain.proceed(
          chain.request().newBuilder()
            .header(
              "Accept-Language",
              language
            )
            .build()
        )
      } catch (e: SocketTimeoutException) {
        return chain.proceed(chain.request())
      }
    }
  }

  /**
   * With no activity to show it on, an error is dropped rather than sent to RxJavaPlugins.onError,
   * which crashes the app. Work runs on io and the observer runs on the main thread.
   */
  fun subscribe(observable: Observable<BaseResponse>, observer: Consumer<BaseResponse>) {
    // subscribeOn affects the upstream wherever it sits in the chain, so work still runs on io
    // while observeOn moves delivery to the main thread.
    observable
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(observer) { }
  }

  /**
   * The loading dialog is dismissed before the lifecycle check. The toast is skipped for a
   * BaseActivity that is below STARTED. Errors other than NoConnectivityException show the generic
   * error text.
   */
  fun subscribe(
    observable: Observable<BaseResponse>,
    observer: Consumer<BaseResponse>,
    baseActivity: Activity
  ) {
    observable
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(observer) { throwable ->
        if (baseActivity is BaseActivity) {
          // Runs before the state check so the dialog closes even for a stopped activity.
          baseActivity.dismissLoadingDialog()
          // Any state below STARTED, such as CREATED or DESTROYED, ends the handler without a
          // toast.
          if (!baseActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return@subscribe
          }
        }

        // Only NoConnectivityException gets its own message.
        if (throwable is NoConnectivityException) {
          Toast.makeText(
            baseActivity,
            baseActivity.resources?.getString(R.string.no_internet_connection),
            Toast.LENGTH_SHORT
          ).show()
        } else {
          Toast.makeText(baseActivity, baseActivity.resources?.getString(R.string.error), Toast.LENGTH_SHORT).show()
        }
      }
  }

  /**
   * Same as the BaseResponse overload but for Observable<Any>; a plain Activity skips the dialog
   * and lifecycle steps and always gets the toast.
   */
  fun subscribeUntyped(
    observable: Observable<Any>,
    observer: Consumer<Any>,
    baseActivity: Activity
  ) {
    observable
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(observer) { throwable ->
        if (baseActivity is BaseActivity) {
          baseActivity.dismissLoadingDialog()
          if (!baseActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return@subscribe
          }
        }

        if (throwable is NoConnectivityException) {
          Toast.makeText(
            baseActivity,
            baseActivity.resources?.getString(R.string.no_internet_connection),
            Toast.LENGTH_SHORT
          ).show()
        } else {
          Toast.makeText(baseActivity, baseActivity.resources?.getString(R.string.error), Toast.LENGTH_SHORT).show()
        }
      }
  }
}
