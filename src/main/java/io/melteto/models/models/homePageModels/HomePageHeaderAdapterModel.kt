package io.melteto.models.models.homePageModels

import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel

// What the home page header shows: the selected mode, the store and its settings
data class HomePageHeaderAdapterModel(
    val mode: String?,
    val store: StoreModel,
    val settings: StoreSettingsModel
)
