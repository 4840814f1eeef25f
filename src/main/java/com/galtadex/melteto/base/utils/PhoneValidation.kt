package com.galtadex.melteto.base.utils

import android.content.Context
import android.telephony.TelephonyManager

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

import java.util.Locale

/**
 * True when the text is a valid phone number. A number without a leading "+" is read as a
 * number of the country of the mobile network, or of the device's locale when there is none.
 */
fun String.isValidPhone(context: Context): Boolean {
    val networkCountry = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.networkCountryIso
    val region = if (networkCountry.isNullOrEmpty()) Locale.getDefault().country else networkCountry.uppercase(Locale.ROOT)
    val util = PhoneNumberUtil.getInstance()
    return try {
        util.isValidNumber(util.parse(this, region))
    } catch (e: NumberParseException) {
        false
    }
}
