package io.melteto.models.models.departmentModels

import com.google.gson.annotations.SerializedName

// A store's departments
data class BaseDepartmentModel(
    @SerializedName("departments") val departments: List<DepartmentModel>? = null
)
