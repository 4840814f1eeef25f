package com.galtadex.melteto.ui.activities.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.base.BaseViewModel
import io.melteto.models.models.homePageModels.FilterBaseModel
import io.melteto.models.models.homePageModels.GetBulkProductsRequestModel
import io.melteto.models.models.productModels.ProductModel
import kotlinx.coroutines.launch

/**
 * The product of the details screens (its call fills the screen: mainRequestLiveData) and the
 * products a bulk request selects (similar products), as one page.
 */
class ProductsDetailsViewModel : BaseViewModel() {

    private val _service: UserService by UserServiceProvider

    private val _productLiveData = MutableLiveData<ProductModel>()
    val productLiveData: LiveData<ProductModel> get() = _productLiveData

    private val _widgetProductsWithPaging3LiveData = MutableLiveData<PagingData<ProductModel>>()
    val widgetProductsWithPaging3LiveData: LiveData<PagingData<ProductModel>> get() = _widgetProductsWithPaging3LiveData

    fun getProductDetails(storeId: String?, productId: String?) {
        launch {
            _service.getProductDetails(storeId.orEmpty(), productId.orEmpty(), "Bearer ${MelteToPrefs.accessToken}", mainRequestLiveData)
                ?.let { _productLiveData.value = it }
        }
    }

    // Given load states, a fixed list tells the adapter's load state listeners it is in (without them it tells none).
    private val LOADED = LoadStates(LoadState.NotLoading(false), LoadState.NotLoading(true), LoadState.NotLoading(true))

    fun getBulkProductsByDepartmentWithPaging3(id: String?, mode: String?, filters: List<FilterBaseModel>) {
        launch {
            _service.getBulkProductsByDepartment(id, "Bearer ${MelteToPrefs.accessToken}", GetBulkProductsRequestModel(mode, filters), requestLiveData)
                ?.let { response -> _widgetProductsWithPaging3LiveData.value = PagingData.from(response.widgets.flatMap { it.products }, LOADED) }
        }
    }
}
