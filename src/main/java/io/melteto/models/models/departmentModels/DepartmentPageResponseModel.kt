package io.melteto.models.models.departmentModels

import com.google.gson.annotations.SerializedName

import io.melteto.models.models.homePageModels.LayoutModel
import io.melteto.models.models.productModels.ObjectModel

/**
 * A department page: its widgets and its categories.
 */
data class DepartmentPageResponseModel(
    @SerializedName("layout") var layout: List<LayoutModel> = emptyList(),
    @SerializedName("categories") val categories: List<ObjectModel> = emptyList()
)
