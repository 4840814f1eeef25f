package io.melteto.kiosk.ui.activities.home.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.base.BaseViewModel

import io.melteto.kiosk.shared.utils.AppConstants
import io.melteto.models.models.departmentModels.BaseDepartmentModel
import io.melteto.models.models.departmentModels.DepartmentPageResponseModel
import io.melteto.models.models.homePageModels.FilterBaseModel
import io.melteto.models.models.homePageModels.HomePageResponseModel

import kotlinx.coroutines.launch

/**
 * The kiosk home's data: the store's widgets (the screen's main request), its departments, and the
 * products of the widget sliders (BaseViewModel's widgetProductsLiveData). The department and
 * products list screens take theirs from it too: a department's page and a filter's products.
 */
class HomeViewModel : BaseViewModel() {

    private val _service: UserService by UserServiceProvider

    private val _widgets = MutableLiveData<HomePageResponseModel>()

    val widgets: LiveData<HomePageResponseModel>
        get() = _widgets

    private val _departmentLiveData = MutableLiveData<BaseDepartmentModel>()

    val departmentLiveData: LiveData<BaseDepartmentModel>
        get() = _departmentLiveData

    private val _departmentWidgets = MutableLiveData<DepartmentPageResponseModel>()

    val departmentWidgets: LiveData<DepartmentPageResponseModel>
        get() = _departmentWidgets

    fun getStoreWidgets(token: String, storeId: String, display: String) {
        launch {
            _service.getStoreWidgets(
                storeId, "Bearer $token", mapOf("display" to display, "mode" to AppConstants.APP_MODE), mainRequestLiveData
            )?.let { _widgets.value = it }
        }
    }

    /** The department's page of the kiosk's store: its widgets and its categories. */
    fun getDepartmentWidgets(token: String, departmentId: String, display: String) {
        launch {
            _service.getDepartmentWidgets(
                AppConstants.STORE_ID_VALUE, departmentId, "Bearer $token",
                mapOf("display" to display, "mode" to AppConstants.APP_MODE), mainRequestLiveData
            )?.let { _departmentWidgets.value = it }
        }
    }

    fun getDepartmentList() {
        launch {
            _service.getDepartments(
                mapOf(
                    "action" to "get-departments",
                    "params[storeId]" to AppConstants.STORE_ID_VALUE,
                    "params[mode]" to AppConstants.APP_MODE,
                    "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
                ),
                requestLiveData
            )?.let { _departmentLiveData.value = it }
        }
    }

    /**
     * The sliders' pages of the kiosk's store. They come through BaseViewModel, which asks with the
     * app's own access token (a kiosk has none), so the cards' cart counts are LEProductApplication's:
     * the ones the session's cart confirmed.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getBulkProductsByDepartment(token: String, list: List<FilterBaseModel>) =
        getBulkProductsByDepartment(AppConstants.STORE_ID_VALUE, AppConstants.APP_MODE, list)
}
