package com.galtadex.melteto.ui.activities.home.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.base.BaseViewModel

import io.melteto.models.models.homePageModels.HomePageResponseModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The home tab's widgets (GET .../stores/{storeId}/layout for a display and mode); the sliders'
 * products come through BaseViewModel.
 */
class HomeViewModel : BaseViewModel() {

    private val _service: UserService by UserServiceProvider

    private val _widgets = MutableLiveData<HomePageResponseModel>()
    val widgets: LiveData<HomePageResponseModel>
        get() = _widgets

    // The last widgets request: a newer one (another mode) replaces it, so a late answer for the old mode never shows.
    private var _widgetsJob: Job? = null

    fun getStoreWidgets(storeId: String?, mode: String?, display: String?) {
        val map = mutableMapOf<String, Any>()
        display?.let { map["display"] = it }
        mode?.let { map["mode"] = it }
        _widgetsJob?.cancel()
        _widgetsJob = launch {
            _service.getStoreWidgets(storeId ?: "", "Bearer ${MelteToPrefs.accessToken}", map, mainRequestLiveData)
                ?.let { _widgets.value = it }
        }
    }
}
