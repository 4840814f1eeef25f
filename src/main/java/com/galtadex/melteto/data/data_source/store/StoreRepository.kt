/*
 * Thin repository that forwards each call to its own StoreRemoteDataSource with the arguments
 * unchanged and returns its ResultOf. Null defaults let getStore(id) send only the storeId
 * parameter.
 */
package com.galtadex.melteto.data.data_source.store

import com.galtadex.melteto.data.data_source.base.ResultOf

import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel

class StoreRepository {

    private val storeRemoteDataSource = StoreRemoteDataSource()

    suspend fun getStore(
        storeId: String?,
        mode: String? = null,
        latitude: Double? = null,
        longitude: Double? = null
    ): ResultOf<StoreModel> {
        return storeRemoteDataSource.getStore(storeId, mode, latitude, longitude)
    }

    suspend fun getStoreSettings(
        storeId: String?,
    ): ResultOf<StoreSettingsModel> {
        return storeRemoteDataSource.getStoreSettings(storeId)
    }
}
