/*
 * Loads the search page layout and product pages for a store, and publishes the results through
 * LiveData for the search screen. getSearchWidgets sends one request and reads the first
 * object-list widget for the multiselect, category and tag data. It then rewrites slider banners
 * and tag filters in place, drops unsupported widgets and posts the layout.
 * getBulkProductsByDepartmentWithPaging3 builds a Paging 3 flow over the bulk-products service and
 * forwards each PagingData to widgetProductsWithPaging3LiveData. Starting a new product request
 * cancels the collector of the previous one.
 */
package com.galtadex.melteto.ui.activities.home.ui.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.enums.EntityType
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.base.BaseViewModel

import io.melteto.models.enum_.BannerColumnsType
import io.melteto.models.enum_.WidgetType
import io.melteto.models.models.MultiSelectModel
import io.melteto.models.models.bannerModels.BannerModel
import io.melteto.models.models.bannerModels.SlideModel
import io.melteto.models.models.homePageModels.FilterBaseModel
import io.melteto.models.models.homePageModels.GetBulkProductsRequestModel
import io.melteto.models.models.homePageModels.HomePageResponseModel
import io.melteto.models.models.homePageModels.WidgetProductsResponseModel
import io.melteto.models.models.productModels.ObjectModel
import io.melteto.models.models.productModels.ProductModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchViewModel : BaseViewModel() {

    private val _service: UserService by UserServiceProvider
    private val _widgetProductsWithPaging3LiveData = MutableLiveData<PagingData<ProductModel>>()
    val widgetProductsWithPaging3LiveData: LiveData<PagingData<ProductModel>> get() = _widgetProductsWithPaging3LiveData

    private val _widgets = MutableLiveData<HomePageResponseModel>()
    val widgets: LiveData<HomePageResponseModel> get() = _widgets
    private val _categoryLiveData = MutableLiveData<List<ObjectModel>>()
    val categoryLiveData: LiveData<List<ObjectModel>> get() = _categoryLiveData

    private val _tagLiveData = MutableLiveData<List<ObjectModel>>()
    val tagLiveData: LiveData<List<ObjectModel>> get() = _tagLiveData

    private val _multiSelectLiveData = MutableLiveData<MultiSelectModel>()
    val multiSelectLiveData: LiveData<MultiSelectModel> get() = _multiSelectLiveData

    fun getSearchWidgets(
        storeId: String?,
        departmentId: String?,
        mode: String?,
        display: String?,
        upcSearch: String?
    ) {
        launch {
            // The display and mode keys are always present, even when null. The department_id and
            // upc_search keys are added only for non-empty values, so an empty string sends no
            // key.
            val models = mutableMapOf<String, String?>()
            models["display"] = display
            models["mode"] = mode
            if (!departmentId.isNullOrEmpty()) {
                models["department_id"] = departmentId
            }
            if (!upcSearch.isNullOrEmpty()) {
                models["upc_search"] = upcSearch
            }

            // When the service returns null, none of the LiveData values are posted and observers
            // keep their previous values.
            _service.getSearchWidgets(
                storeId,
                "Bearer ${MelteToPrefs.accessToken}",
                models,
                mainRequestLiveData
            )?.let { response ->
                val layout =
                    response.layout.firstOrNull { WidgetType.findByValue(it.widget) == WidgetType.OBJECT_LIST }
                val objectList = layout?.objects

                val multiselect = layout?.multiselect
                multiselect?.let {
                    _multiSelectLiveData.postValue(it)
                }

                // An object whose entity is neither CATEGORY nor TAG goes into neither list. If
                // the layout has no object list, neither LiveData is posted.
                val categories = objectList?.filter { EntityType.findByValue(it.entity) == EntityType.CATEGORY }
                categories?.let {
                    _categoryLiveData.postValue(it)
                }

                val tags = objectList?.filter { EntityType.findByValue(it.entity) == EntityType.TAG }
                tags?.let { _tagLiveData.postValue(it) }

                // This loop changes the widget objects in place before filtering, so the posted
                // layout carries the rewritten banners and filters.
                for (widget in response.layout) {
                    if (BannerColumnsType.findByValue(widget.layout?.type) == BannerColumnsType.SLIDER) {
                        val list = arrayListOf<SlideModel>()
                        widget.banners?.forEach {
                            list.addAll(it.slides.orEmpty())
                        }
                        // All slides from all banners of a slider are merged into one banner. For
                        // example, banners with 3 and 2 slides become a single banner with 5
                        // slides, in the original order.
                        widget.banners = arrayListOf(BannerModel(slides = list))
                    }
                    val tagId = widget.filter?.tagId
                    // A single tagId is copied into tagIds only when tagIds is absent, so
                    // consumers can read tagIds alone; an existing tagIds list wins.
                    if (widget.filter?.tagIds == null && tagId != null) {
                        widget.filter?.tagIds = listOf(tagId)
                    }
                }

                // Keep only non-empty product sliders, departments, banners and text widgets
                response.layout = response.layout.filter {
                    // Widget types not named here, including the OBJECT_LIST widget read above,
                    // are removed from the layout after their data has already been extracted.
                    when (WidgetType.findByValue(it.widget)) {
                        WidgetType.PRODUCT_SLIDER -> it.total != 0
                        WidgetType.DEPARTMENTS, WidgetType.BANNER_CONTAINER, WidgetType.TEXT -> true
                        else -> false
                    }
                }

                _widgets.postValue(response)
            }
        }
    }

    // The collector of the last request; a new request replaces it, so an older filter's pages never come after.
    private var _productsJob: Job? = null

    fun getBulkProductsByDepartmentWithPaging3(
        storeId: String?,
        departmentId: String?,
        mode: String?,
        filter: List<FilterBaseModel>
    ) {
        _productsJob?.cancel()
        // The reference is replaced right after cancel, so at most one collector posts into
        // widgetProductsWithPaging3LiveData.
        _productsJob = viewModelScope.launch {
            if (departmentId !== null && filter.isNotEmpty())
                // This writes the department id into the caller's first filter object, so the
                // change is visible to whoever holds that list. With an empty filter list, the id
                // is not sent at all.
                filter[0].filter?.departmentId = departmentId;

            val model = GetBulkProductsRequestModel(
                mode,
                filter
            )
            // The token is read once per request, so every page loaded by this pager reuses it.
            val token = "Bearer ${MelteToPrefs.accessToken}"
            // The lambda captures storeId and token, so the paging source only has to supply the
            // request model for each call.
            val functionSync: suspend (GetBulkProductsRequestModel) -> WidgetProductsResponseModel? = {
                _service.getBulkProductsByDepartment(storeId, token, it, requestLiveData)
            }
            getBulkProductsByDepartmentData(
                model,
                functionSync
            ).collectLatest {
                // postValue is used because collection may run off the main thread; rapid
                // emissions may collapse so that only the latest value is delivered.
                _widgetProductsWithPaging3LiveData.postValue(it)
            }
        }
    }

    /**
     * Pages hold 20 items, and the next load starts when the user is within 5 items of the end.
     * cachedIn(viewModelScope) keeps loaded pages for new collectors until the view model is
     * cleared.
     */
    private fun getBulkProductsByDepartmentData(
        model: GetBulkProductsRequestModel,
        methodSync: suspend (GetBulkProductsRequestModel) -> WidgetProductsResponseModel?
    ): Flow<PagingData<ProductModel>> = Pager(
        config = PagingConfig(
            pageSize = 20, /* Count of items loaded for each page */
            prefetchDistance = 5, /* Last loaded item position from the end of current loaded list */
            enablePlaceholders = false, /* Determine if placeholders should be shown at end of current loaded data list*/
            initialLoadSize = 20 /* Defines the items count to load at first. default = pageSize*3  */
        ),
        pagingSourceFactory = { BulkProductsPagingSource(model, methodSync) }
    ).flow.cachedIn(viewModelScope)
}
