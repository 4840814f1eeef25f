package com.galtadex.melteto.base.model

import com.google.gson.annotations.SerializedName

/**
 * Envelope of the legacy "api" calls. Only result == 1 is a success; data is the payload as a
 * JSON object, errors the server's error codes.
 */
data class BaseResponse(
    @SerializedName("result") val result: Int? = null,
    @SerializedName("data") val data: Map<String, Any?> = emptyMap(),
    @SerializedName("errors") val errors: List<String>? = null
)
