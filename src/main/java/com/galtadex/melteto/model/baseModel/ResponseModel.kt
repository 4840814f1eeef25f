package com.galtadex.melteto.model.baseModel

import com.google.gson.annotations.SerializedName

/**
 * Envelope of the IUserService calls: result 1 with data, or an error code. T is "out", so an
 * envelope of X also serves where one of X? is expected.
 */
data class ResponseModel<out T>(
    @SerializedName("result") val result: Int? = null,
    @SerializedName("data") val data: T? = null,
    @SerializedName("error") val error: String? = null
)
