package com.galtadex.melteto.model.baseModel

import com.google.gson.annotations.SerializedName

/**
 * Envelope of the newer calls: status 200 with body, or an error message.
 */
data class NewResponseModel<T>(
    @SerializedName("status") val status: Int,
    @SerializedName("body") val body: T? = null,
    @SerializedName("error") val error: String? = null
)
