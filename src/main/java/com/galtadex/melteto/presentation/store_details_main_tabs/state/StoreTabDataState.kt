package com.galtadex.melteto.presentation.store_details_main_tabs.state

import io.melteto.models.models.storeModels.StoreModel

/**
 * The store as the tabs show it, for the mode it was loaded with.
 */
data class StoreTabDataState(
    val store: StoreModel,
    val mode: String?,
    val userAddress: Any?,
    val primaryThemeColor: Int,
    val accentColor: Int
) {
    val selectedMode: String? get() = mode
}
