/*
 * Loads the sale-page widgets for a store and publishes them, plus lists derived from them,
 * through LiveData for the UI to observe. The first object-list layout in the response supplies
 * the category list, the tag list and the multiselect model. Slider banners are reshaped and
 * unwanted layouts removed before the response is posted as widgets. The derived lists are posted
 * before the widgets.
 */
package com.galtadex.melteto.ui.activities.home.ui.sales

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.model.LayoutFilterModel
import com.galtadex.melteto.model.storesModels.gson
import com.galtadex.melteto.shared.enums.EntityType
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.base.BaseViewModel

import io.melteto.models.enum_.BannerColumnsType
import io.melteto.models.enum_.WidgetType
import io.melteto.models.models.MultiSelectModel
import io.melteto.models.models.bannerModels.BannerModel
import io.melteto.models.models.bannerModels.SlideModel
import io.melteto.models.models.homePageModels.HomePageResponseModel
import io.melteto.models.models.productModels.ObjectModel

import kotlinx.coroutines.launch

class SaleViewModel : BaseViewModel() {
    private val _service by UserServiceProvider
    private val _widgets = MutableLiveData<HomePageResponseModel>()
    val widgets: LiveData<HomePageResponseModel> get() = _widgets

    private val _categoryLiveData = MutableLiveData<List<ObjectModel>>()
    val categoryLiveData: LiveData<List<ObjectModel>>
        get() = _categoryLiveData

    private val _tagLiveData = MutableLiveData<List<ObjectModel>>()
    val tagLiveData: LiveData<List<ObjectModel>>
        get() = _tagLiveData

    private val _multiSelectLiveData = MutableLiveData<MultiSelectModel>()
    val multiSelectLiveData: LiveData<MultiSelectModel>
        get() = _multiSelectLiveData
    fun getSaleWidgets(
        storeId: String?,
        mode: String?,
        display:String?,
        filter: LayoutFilterModel,
    ) {
        launch {
        // The filter model is sent as a JSON string built by gson, while display and mode are
        // passed through even when null.
        val filterObject =
            mapOf(
                "display" to display,
                "mode" to mode,
                "filter" to gson.toJson(filter),
            )
        // The token comes from MelteToPrefs on each call. If the service returns null, no LiveData
        // is posted.
        _service.getSaleWidgets(storeId,String.format("Bearer %s", MelteToPrefs.accessToken),filterObject,mainRequestLiveData)?.let {
            // Only the first OBJECT_LIST layout is used. If there is none, categoryList is null
            // and null is posted as the category list.
            val objectLayout =  it.layout.firstOrNull { model->
                (WidgetType.findByValue(model.widget) == WidgetType.OBJECT_LIST)
            }
            val categoryList = objectLayout?.objects
            objectLayout?.multiselect?.let{multiSelect->
                _multiSelectLiveData.postValue(multiSelect)
            }
            _categoryLiveData.postValue(categoryList?.filter { objectModel-> EntityType.findByValue(objectModel.entity) == EntityType.CATEGORY })
            // Tags are set only while tagLiveData still has no value, so later calls keep the tag
            // list from the first response.
            if(_tagLiveData.value == null){
                _tagLiveData.postValue(categoryList?.filter { objectModel-> EntityType.findByValue(objectModel.entity) == EntityType.TAG })
            }
            // Slider layouts get all their slides merged into a single banner
            it.layout.forEach { layoutModel->
                if(BannerColumnsType.findByValue(layoutModel.layout?.type) == BannerColumnsType.SLIDER) {
                    val slides = ArrayList<SlideModel>()
                    layoutModel.banners?.forEach { model ->
                        slides.addAll(model.slides ?: emptyList())
                    }
                    val result = ArrayList<BannerModel>()
                    result.add(
                        BannerModel(
                            slides = slides,
                        )
                    )
                    // For example, two banners holding 3 and 2 slides become one banner holding
                    // all 5, in their original order.
                    layoutModel.banners = result
                }
            }
            // Keep only non-empty product sliders, banners, departments and text widgets
            it.layout = it.layout.filter { model->
                when(WidgetType.findByValue(model.widget)){
                    WidgetType.PRODUCT_SLIDER -> model.total!=0

                    WidgetType.BANNER_CONTAINER,
                    WidgetType.DEPARTMENTS,
                    WidgetType.TEXT,
                    -> true
                    else -> false
                }
            }
            // The widgets are posted last, after the layout list has been changed in place on the
            // same response object.
            _widgets.postValue(it)
        }
        }
    }
}
