package io.melteto.models.models

import com.google.gson.annotations.SerializedName

/**
 * Which object-list entity (a MultiSelectType value) allows picking several chips.
 */
data class MultiSelectModel(
    @SerializedName("filterField") val filterField: String? = null
)
