/*
 * Builds the get-departments request map and publishes the returned departments as LiveData, which
 * DepartmentsFragment observes.
 */
package com.galtadex.melteto.ui.activities.home.ui.departments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.base.BaseViewModel
import io.melteto.models.models.departmentModels.DepartmentModel
import kotlinx.coroutines.launch

/** The departments tab: a store's departments (api action get-departments) for a mode. */
class DepartmentsViewModel : BaseViewModel() {

    private val _service: UserService by UserServiceProvider

    private val _departmentsLiveData = MutableLiveData<List<DepartmentModel>>()
    val departmentsLiveData: LiveData<List<DepartmentModel>>
        get() = _departmentsLiveData

    fun getDepartments(storeId: String?, mode: String?) {
        val map = hashMapOf<String, Any>(
            "action" to "get-departments",
            "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY
        )
        // A null storeId or mode leaves its key out of the map rather than sending an empty value.
        storeId?.let { map["params[storeId]"] = it }
        mode?.let { map["params[mode]"] = it }
        launch {
            // A null answer leaves the LiveData untouched, while an answer without departments
            // posts an empty list, so the rows are cleared.
            _service.getDepartments(map, mainRequestLiveData)?.let { _departmentsLiveData.value = it.departments.orEmpty() }
        }
    }
}
