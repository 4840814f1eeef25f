/*
 * Fetches a store and its settings from the API and turns the generic BaseResponse into typed
 * ResultOf values. getStore builds a map of bracketed parameter names, calls the suspend service,
 * and on success converts response.data back to JSON and parses it with the shared Gson into the
 * model; otherwise it wraps response.errors in a Failure. getStoreSettings follows the same path
 * with storeId passed directly. Exceptions thrown by the service calls are not caught here.
 */
package com.galtadex.melteto.data.data_source.store

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galtadex.melteto.MelteToApplication
import com.galtadex.melteto.base.model.BaseResponse
import com.galtadex.melteto.base.net.config.MelteToApiServices
import com.galtadex.melteto.data.data_source.base.ResultOf

import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel

import java.util.HashMap

class StoreRemoteDataSource
{

    private val _gson: Gson = MelteToApplication.gson

    suspend fun getStore(
        storeId: String?,
        mode: String?,
        latitude: Double?,
        longitude: Double?
    ): ResultOf<StoreModel> {
        // storeId is always put, so a null storeId still adds the key with a null value.
        var params = HashMap<String, Any?>()
        params["params[storeId]"] = storeId

        if (mode != null)
        {
            params["params[mode]"] = mode
        }

        // Both coordinates are needed; a lone latitude or longitude is dropped. Values go as
        // strings, e.g. 50.45 becomes "50.45".
        if (latitude != null && longitude != null)
        {
            params["params[location][latitude]"] = latitude.toString()
            params["params[location][longitude]"] = longitude.toString()
        }

        val response: BaseResponse =
            MelteToApiServices.Factory
                .getStoreSuspendGeneric(params)


        // Only result 1 counts as success; every other value yields a Failure.
        return if (response.result == 1) {
            // The JSON round trip turns whatever Gson built for data into the StoreModel type
            // given by the TypeToken.
            val json = _gson.toJson(response.data)
            val storeModel = _gson.fromJson<StoreModel>(
                json,
                object : TypeToken<StoreModel>() {}.type
            )
            ResultOf.Success(storeModel)
        } else {
            ResultOf.Failure(errors = response.errors)
        }
    }

    suspend fun getStoreSettings(
        storeId: String?,
    ): ResultOf<StoreSettingsModel> {

        val response: BaseResponse =
            MelteToApiServices.Factory
                .getStoreSettingsSuspend(storeId)


        return if (response.result == 1) {
            val json = _gson.toJson(response.data)
            val storeSettingsModel = _gson.fromJson<StoreSettingsModel>(
                json,
                object : TypeToken<StoreSettingsModel>() {}.type
            )
            ResultOf.Success(storeSettingsModel)
        } else {
            ResultOf.Failure(errors = response.errors)
        }
    }
}
