/*
 * Exposes paged department products and a tag list to the UI as LiveData. Each product request
 * builds a Pager whose paging source calls the user service once per page and posts every
 * PagingData it emits. A new product request cancels the previous collector first. Tags are
 * fetched on demand and mapped into ObjectModel entries. Both service calls pass the base class's
 * requestLiveData as their request handler.
 */
package com.galtadex.melteto.ui.activities.home.ui.departments.ui.categoryProducts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.activities.home.ui.search.BulkProductsPagingSource
import com.galtadex.melteto.ui.base.BaseViewModel
import io.melteto.models.models.homePageModels.FilterBaseModel
import io.melteto.models.models.homePageModels.GetBulkProductsRequestModel
import io.melteto.models.models.homePageModels.WidgetProductsResponseModel
import io.melteto.models.models.productModels.ObjectModel
import io.melteto.models.models.productModels.ProductModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CategoryProductsViewModel : BaseViewModel() {
    private val _widgetProductsWithPaging3LiveData: MutableLiveData<PagingData<ProductModel>>
    private val _tagsLiveData: MutableLiveData<List<ObjectModel>>

    val widgetProductsWithPaging3LiveData: LiveData<PagingData<ProductModel>>
        get() = _widgetProductsWithPaging3LiveData

    val tagsLiveData: LiveData<List<ObjectModel>>
        get() = _tagsLiveData

    private val _service: UserService by UserServiceProvider

    init {
        _tagsLiveData = MutableLiveData()
        _widgetProductsWithPaging3LiveData = MutableLiveData()
    }

    // The collector of the last request; a new request replaces it, so an older filter's pages never come after.
    private var _productsJob: Job? = null

    /**
     * The filter is sent to the service inside the request model. Each call creates and caches a
     * fresh Pager flow in viewModelScope.
     */
    fun getBulkProductsByDepartmentWithPaging3(
        storeId: String?,
        mode: String?,
        filter: List<FilterBaseModel>
    ) {
        _productsJob?.cancel()
        _productsJob = viewModelScope.launch {
            // The token is read inside the lambda, so each page load uses the access token current
            // at that moment, not the one at call time.
            getBulkProductsByDepartmentData(
                GetBulkProductsRequestModel(mode = mode, filter = filter)
            ) { requestModel ->
                _service.getBulkProductsByDepartment(
                    storeId,
                    "Bearer ${MelteToPrefs.accessToken}",
                    requestModel,
                    requestLiveData
                )
            }.collect { _widgetProductsWithPaging3LiveData.postValue(it) }
        }
    }

    /**
     * pagingSourceFactory builds a new BulkProductsPagingSource on every invalidation, reusing the
     * same model and service call. Pages hold 20 items, including the first. The next page is
     * fetched when the list is within 5 items of its end. With no placeholders, the list only
     * holds items already loaded.
     */
    private fun getBulkProductsByDepartmentData(
        model: GetBulkProductsRequestModel,
        methodSync: suspend (GetBulkProductsRequestModel) -> WidgetProductsResponseModel?
    ): Flow<PagingData<ProductModel>> =
        Pager(
            PagingConfig(
                pageSize = 20,
                prefetchDistance = 5,
                enablePlaceholders = false,
                initialLoadSize = 20
            ),
            pagingSourceFactory = { BulkProductsPagingSource(model,methodSync) }
        ).flow.cachedIn(viewModelScope)

    fun getTags() {
        viewModelScope.launch {
            // A null response posts nothing, so observers keep the previous tag list.
            val response = _service.getTags(
                "Bearer ${MelteToPrefs.accessToken}",
                requestLiveData
            )
            response?.let {
                // Each tag's id also fills entityId, and image is left empty.
                _tagsLiveData.postValue(
                    it.map { model -> ObjectModel(id = model.id, title = model.title, image = "", entityId = model.id) })
            }
        }
    }
}
