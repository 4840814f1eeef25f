package io.melteto.models.models.departmentModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * A department tile. type "virtual" marks the store's deals department.
 */
@Parcelize
data class DepartmentModel(
    @SerializedName("id") val id: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("title") val title: String? = null
) : Parcelable
