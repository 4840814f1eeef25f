/*
 * Fetches one product through UserService using the stored access token and publishes it on
 * productLiveData. The request's progress and failure are reported to mainRequestLiveData, which
 * the request fragments connect to their StateLayout.
 */
package com.galtadex.melteto.ui.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.base.BaseViewModel
import io.melteto.models.models.productModels.ProductModel
import kotlinx.coroutines.launch

/**
 * The discount dialog's product, loaded by its ids when the dialog was not given the model.
 */
class DiscountedProductDetailsViewModel : BaseViewModel() {

    private val _service: UserService by UserServiceProvider

    private val _productLiveData = MutableLiveData<ProductModel>()
    val productLiveData: LiveData<ProductModel> get() = _productLiveData

    fun getProductDetails(storeId: String?, productId: String?) {
        launch {
            // Null ids go out as empty strings. A null response leaves productLiveData untouched,
            // so an observer keeps the product it had, or none. The value is set directly because
            // launch runs on viewModelScope's main dispatcher.
            _service.getProductDetails(storeId.orEmpty(), productId.orEmpty(), "Bearer ${MelteToPrefs.accessToken}", mainRequestLiveData)
                ?.let { _productLiveData.value = it }
        }
    }
}
