/*
 * Gives Gson the concrete StoreModel type for parsing store details.
 */
package com.galtadex.melteto.presentation.order_history_details

import com.google.gson.reflect.TypeToken

import io.melteto.models.models.storeModels.StoreModel

class StoreModelTypeToken : TypeToken<StoreModel>()
