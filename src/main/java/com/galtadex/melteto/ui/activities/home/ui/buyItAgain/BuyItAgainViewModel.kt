/*
 * Feeds the buy-it-again grid with paged bulk products. Each call builds a Pager whose paging
 * source asks UserService for one page at a time, using the store id, mode, filters and token
 * fixed when the call starts. The resulting PagingData stream is cached in viewModelScope and
 * posted to the LiveData the grid observes.
 */
package com.galtadex.melteto.ui.activities.home.ui.buyItAgain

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
import io.melteto.models.models.homePageModels.FilterModel
import io.melteto.models.models.homePageModels.GetBulkProductsRequestModel
import io.melteto.models.models.productModels.ProductModel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** The signed-in customer's products bought before: pages of 20 from the store's bulk_products. */
fun filterModelInitializer(): FilterBaseModel? =
    FilterBaseModel(limit = 20, offset = 0, filter = FilterModel("buy_it_again"))

/** Feeds the buy-it-again grid: the bulk_products pages of the given filters, as PagingData. */
class BuyItAgainViewModel : BaseViewModel() {

    private val _service: UserService by UserServiceProvider
    private val _widgetProductsWithPaging3LiveData = MutableLiveData<PagingData<ProductModel>>()
    val widgetProductsWithPaging3LiveData: LiveData<PagingData<ProductModel>> get() = _widgetProductsWithPaging3LiveData

    fun getBulkProductsByDepartmentWithPaging3(storeId: String?, mode: String?, filter: List<FilterBaseModel>) {
        // The token is read once, so every page of this pager uses it even if the stored token
        // changes later.
        val token = "Bearer ${MelteToPrefs.accessToken}"
        viewModelScope.launch {
            // Loads 20 items at first and per page, asks for the next page when within 5 items of
            // the end, and shows no placeholders.
            Pager(PagingConfig(pageSize = 20, prefetchDistance = 5, enablePlaceholders = false, initialLoadSize = 20)) {
                // The factory runs again for each new paging source, for example on refresh, and
                // forwards the source's request together with this call's store id and token.
                BulkProductsPagingSource(GetBulkProductsRequestModel(mode, filter)) {
                    _service.getBulkProductsByDepartment(storeId, token, it, requestLiveData)
                }
            }.flow.cachedIn(viewModelScope).collectLatest {
                _widgetProductsWithPaging3LiveData.postValue(it)
            }
        }
    }
}
