/*
 * Maps a Gson-parsed settings block whose enabled value may arrive as any JSON type, and exposes
 * that value as a Boolean.
 */
package com.galtadex.melteto.model.orderModels

import com.google.gson.annotations.SerializedName

data class Enabled(
    @SerializedName("show_pin")
    val showPin: Any? = null,

    @SerializedName("enabled")
    val enabledString: Any? = null,


    @SerializedName("provider")
    val provider: String? = null,

    @SerializedName("partnerEmail")
    val partnerEmail: String ?= null,

    @SerializedName("googlePay")
    val googlePay: GooglePay? = null,


    val additionalFreezePercent: String? = null

    ) {
    val enabled: Boolean
        get() {
            // True only for the string "true", "1" or "1.0", the Double 1.0, the Int 1 or the
            // Boolean true; "yes", 0, 2 or null all give false.
            return when (enabledString) {
                is String -> enabledString == "true" || enabledString == "1" || enabledString == "1.0"
                is Double -> enabledString == 1.0
                is Int -> enabledString == 1
                is Boolean -> enabledString
                else -> false
            }
        }

}
