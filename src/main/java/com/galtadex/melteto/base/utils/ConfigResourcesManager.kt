package com.galtadex.melteto.base.utils

import com.galtadex.melteto.MelteToApplication
import com.galtadex.melteto.R

/**
 * This build's settings, from res/values/config.xml.
 */
object ConfigResourcesManager {

    private val resources get() = MelteToApplication.appContext.resources

    /** The base app, not a partner's white-label build. */
    val IS_BASE_APP: Boolean get() = resources.getBoolean(R.bool.is_base_app)

    /** The app's key on the server ("applicationKey", and the Bearer value of a guest). */
    val NET_APPLICATION_KEY: String get() = resources.getString(R.string.net_application_key)

    /** The partner whose settings apply when a store names none. */
    val PARTNER_ID: String get() = resources.getString(R.string.partner_id)

    /** Which partner's logos the store list shows ("seafoodcity", "grillcity" or none). */
    val STORES_TO_SHOW: String get() = resources.getString(R.string.stores_to_show)
}
