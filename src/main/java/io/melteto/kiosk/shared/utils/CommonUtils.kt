package io.melteto.kiosk.shared.utils

import android.content.Context

import com.galtadex.melteto.base.utils.isValidPhone

object CommonUtils {

    /** The store app's phone check: a valid number of the network's (or the device's) country, or with "+". */
    fun isValidPhone(phone: String, context: Context): Boolean = phone.isValidPhone(context)
}
