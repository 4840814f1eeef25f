package com.galtadex.melteto.model

import com.google.gson.annotations.SerializedName

/**
 * The filter of a sale or department layout request, sent as JSON in its "filter" query: the
 * entity ids of the selected tags.
 */
data class LayoutFilterModel(
    @SerializedName("entityId") val entityId: MutableList<String> = mutableListOf()
)
