package com.galtadex.melteto.model.userModels

import com.google.gson.annotations.SerializedName

/**
 * The signed-in customer's identity, as MelteToPrefs keeps it.
 */
data class UserSecureData(
    @SerializedName("userId") val userId: String? = null
)
