package com.galtadex.melteto.ui.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider

import io.melteto.models.models.RequestState
import io.melteto.models.models.homePageModels.FilterBaseModel
import io.melteto.models.models.homePageModels.GetBulkProductsRequestModel
import io.melteto.models.models.homePageModels.WidgetBaseProductsModel

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A view model whose coroutines (launch { }) end with it. Its calls report to requestLiveData, or
 * to mainRequestLiveData for the call that fills the screen.
 */
open class BaseViewModel : ViewModel(), CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    val requestLiveData = MutableLiveData<RequestState>()

    val mainRequestLiveData = MutableLiveData<RequestState>()

    private val _service: UserService by UserServiceProvider

    private val _widgetProductsLiveData = MutableLiveData<MutableMap<String, WidgetBaseProductsModel>>(mutableMapOf())

    /** The products of the widget sliders loaded so far, by the key of their FilterBaseModel (the slider's position). */
    val widgetProductsLiveData: LiveData<MutableMap<String, WidgetBaseProductsModel>>
        get() = _widgetProductsLiveData

    // The last request of each key, so that the next page asks for the same products.
    private val _widgetFilters = mutableMapOf<String, FilterBaseModel>()

    /**
     * One page of products per FilterBaseModel. A page from offset 0 replaces the products held
     * under its key; a later page is added after them. A failed call ends the keys' requesting.
     */
    fun getBulkProductsByDepartment(storeId: String?, mode: String?, list: List<FilterBaseModel>) {
        list.forEach { filter -> filter.key?.let { _widgetFilters[it] = filter } }
        launch {
            val response = _service.getBulkProductsByDepartment(
                storeId, "Bearer ${MelteToPrefs.accessToken}", GetBulkProductsRequestModel(mode, list), requestLiveData
            )
            // Back on the main thread here, so the map is read and replaced without racing
            val map = _widgetProductsLiveData.value.orEmpty().toMutableMap()
            if (response == null) {
                list.forEach { filter -> map[filter.key]?.requesting = false }
            }
            response?.widgets?.forEach { page ->
                val loaded = map[page.key]
                val offset = list.firstOrNull { it.key == page.key }?.offset ?: 0
                map[page.key] = if (offset > 0 && loaded != null) page.copy(products = loaded.products + page.products) else page
            }
            _widgetProductsLiveData.value = map
        }
    }

    /** The next page of the slider at position, unless its last page is in or a page is loading. */
    fun loadMoreWidgetProducts(storeId: String?, mode: String?, position: Int, products: WidgetBaseProductsModel) {
        val filter = _widgetFilters[position.toString()] ?: return
        if (products.requesting || products.isLastPage) return
        products.requesting = true
        getBulkProductsByDepartment(storeId, mode, listOf(filter.copy(offset = products.products.size)))
    }

    /** Forgets every slider's products, for a layout loaded anew. */
    fun clearWidgetProductsLiveData() {
        _widgetFilters.clear()
        _widgetProductsLiveData.value = mutableMapOf()
    }
}
