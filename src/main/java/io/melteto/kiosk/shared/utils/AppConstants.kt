package io.melteto.kiosk.shared.utils

import com.galtadex.melteto.MelteToApplication

import io.melteto.kiosk.R

/**
 * The kiosk's settings. STORE_ID_VALUE is the store the device serves (R.string.kiosk_store_id);
 * MAIN_COLOR and CURRENCY_SYMBOL are that store's, set by MainActivity once the store is loaded.
 */
object AppConstants {

    const val APP_MODE = "kiosk"

    // This build is the kiosk itself, not the customer app that shares its screens
    val IS_CUSTOMER_APP = false

    var STORE_ID_VALUE: String = MelteToApplication.appContext.getString(R.string.kiosk_store_id)

    var MAIN_COLOR: String = "#FF000000"

    var CURRENCY_SYMBOL: String? = null
}
