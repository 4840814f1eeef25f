/*
 * Loads a department page's widget layout and splits it into multi-select, tag and widget LiveData
 * streams. display, mode and a JSON-serialized filter are sent as a query map. The first
 * OBJECT_LIST widget supplies the multi-select settings and the tags. The remaining layout is then
 * reshaped: slider banners are combined and unwanted widget types are dropped before the response
 * is posted.
 */
package com.galtadex.melteto.ui.activities.home.ui.departments.ui.departmentProducts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.model.LayoutFilterModel
import com.galtadex.melteto.model.storesModels.gson
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.enums.EntityType
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.base.BaseViewModel
import io.melteto.models.enum_.BannerColumnsType
import io.melteto.models.enum_.WidgetType
import io.melteto.models.models.MultiSelectModel
import io.melteto.models.models.bannerModels.BannerModel
import io.melteto.models.models.bannerModels.SlideModel
import io.melteto.models.models.departmentModels.DepartmentPageResponseModel
import io.melteto.models.models.productModels.ObjectModel
import kotlinx.coroutines.launch

class DepartmentProductsViewModel : BaseViewModel() {
    private val _widgets: MutableLiveData<DepartmentPageResponseModel>
    private val _tagLiveData: MutableLiveData<List<ObjectModel>?>
    private val _multiSelectLiveData: MutableLiveData<MultiSelectModel>

    val departmentWidgets: LiveData<DepartmentPageResponseModel>
        get() = _widgets

    val tagLiveData: LiveData<List<ObjectModel>?>
        get() = _tagLiveData

    val multiSelectLiveData: LiveData<MultiSelectModel>
        get() = _multiSelectLiveData

    private val _service: UserService by UserServiceProvider

    init {
        _widgets = MutableLiveData()
        _tagLiveData = MutableLiveData()
        _multiSelectLiveData = MutableLiveData()
    }

    fun getDepartmentWidgets(
        storeId: String?,
        departmentId: String?,
        mode: String?,
        display: String?,
        filter: LayoutFilterModel,
    ) {
        launch {
            // The filter becomes one JSON string through the shared gson instance. display and
            // mode may be null.
            val filters = mapOf(
                "display" to display,
                "mode" to mode,
                "filter" to gson.toJson(filter))

            val response = _service.getDepartmentWidgets(
                storeId = storeId,
                token = "Bearer ${MelteToPrefs.accessToken}",
                map = filters,
                requestHandler = mainRequestLiveData,
                departmentId = departmentId
            )
            response?.let {
                // Both lookups use the first OBJECT_LIST widget. If that widget is absent, or its
                // field is null, the result is null.
                val tags =
                    it.layout.firstOrNull { model -> WidgetType.findByValue(model.widget) == WidgetType.OBJECT_LIST }?.objects
                var multiSelect =
                    it.layout.firstOrNull { model -> WidgetType.findByValue(model.widget) == WidgetType.OBJECT_LIST }?.multiselect

                // When no multi-select is present, nothing is posted and the previous value stays.
                multiSelect?.let { selection ->
                    _multiSelectLiveData.postValue(selection)
                }

                // Tags are set only while the LiveData has no value, so the first loaded tag list
                // survives later filtered reloads. If the first response has no OBJECT_LIST, null
                // is posted and the next load tries again.
                if (_tagLiveData.value == null) {
                    _tagLiveData.postValue(tags?.filter { objects -> EntityType.findByValue(objects.entity) == EntityType.TAG })
                }

                // Slider banners are merged into a single banner holding all slides
                it.layout.forEach { model ->
                    when(BannerColumnsType.findByValue(model.layout?.type)) {
                        // Example: two banners with 3 and 2 slides become one BannerModel with 5
                        // slides, in their original order. Banners with null slides add nothing.
                        // Null banners yield one banner with no slides.
                        BannerColumnsType.SLIDER -> {
                            val items = arrayListOf<SlideModel>()
                            model.banners?.forEach { bannerModel ->
                                val slides = bannerModel.slides ?: listOf()
                                items.addAll(slides)
                            }
                            val banners = arrayListOf<BannerModel>()
                            banners.add(BannerModel(slides = items))
                            model.banners = banners
                        }
                        else -> {
                        }
                    }
                }
                // Kept widgets are PRODUCT_SLIDER with a nonzero total, DEPARTMENTS,
                // BANNER_CONTAINER and TEXT. Every other type, including OBJECT_LIST, is removed.
                // For example, a PRODUCT_SLIDER with total 0 is dropped.
                it.layout = it.layout.filterNot { model ->
                    when (WidgetType.findByValue(model.widget)) {
                        WidgetType.PRODUCT_SLIDER -> (model.total == 0)
                        WidgetType.DEPARTMENTS,
                        WidgetType.BANNER_CONTAINER,
                        WidgetType.TEXT-> false
                        else -> true
                    }
                }

                // The whole response is posted with its reshaped layout. A null response posts
                // nothing.
                _widgets.postValue(it)
            }
        }
    }
}
