/*
 * Shows the departments from the navigation arguments next to the categories of the selected one.
 * Choosing a department marks it and asks HomeViewModel for that department's page, and the
 * departmentWidgets observer puts the page's categories in the second list. Choosing a category
 * opens the products list with the incoming filter narrowed to that department and category.
 */
package io.melteto.kiosk.ui.activities.home.departmentCategories

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import io.melteto.kiosk.R
import io.melteto.kiosk.databinding.KioskFragmentDepartmentCategoriesBinding
import io.melteto.kiosk.shared.widgets.stateLayout.StateLayout
import io.melteto.kiosk.ui.activities.home.MainActivity
import io.melteto.kiosk.ui.activities.home.home.HomeViewModel
import io.melteto.kiosk.ui.activities.home.productsList.ProductsListFragmentArgs
import io.melteto.kiosk.ui.adapters.CategoryTitleAdapter
import io.melteto.kiosk.ui.adapters.DepartmentTitleAdapter
import io.melteto.kiosk.ui.baseView.BaseRequestFragment
import io.melteto.models.models.homePageModels.FilterModel

/**
 * A department of the kiosk's store (departmentCategoriesFragment): the store's departments, the
 * one shown marked, beside its categories from the department's page. A department shows its
 * own; a category opens its products (productsListFragment) under the filter the screen came with.
 */
class DepartmentCategoriesFragment : BaseRequestFragment<KioskFragmentDepartmentCategoriesBinding, HomeViewModel>() {

    private val _args: DepartmentCategoriesFragmentArgs by navArgs()

    /**
     * Read once from shared preferences on first use; a missing token becomes an empty string.
     */
    private val _token: String by lazy { shared.getStringSharedPreferences("Token") ?: "" }

    private val _departmentAdapter = DepartmentTitleAdapter { showDepartment(it.id ?: "") }

    private val _categoryAdapter = CategoryTitleAdapter { category ->
        val filter = (_args.filter ?: FilterModel()).copy(departmentId = _departmentAdapter.selectedId, categoryId = category.id)
        findNavController().navigate(R.id.productsListFragment, ProductsListFragmentArgs.Builder(filter).build().toBundle())
    }

    override fun getViewModelStoreOwner(): ViewModelStoreOwner = this
    override fun getViewModelType(): Class<HomeViewModel> = HomeViewModel::class.java
    override fun getStateLayout(): StateLayout = binding.stateLayout
    override fun getInflater(): (LayoutInflater, ViewGroup?, Boolean) -> KioskFragmentDepartmentCategoriesBinding =
        KioskFragmentDepartmentCategoriesBinding::inflate

    override fun initView(binding: KioskFragmentDepartmentCategoriesBinding, viewModel: HomeViewModel) {
        binding.departmentsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.departmentsRecyclerView.adapter = _departmentAdapter
        _departmentAdapter.submitList(_args.departments.toList())
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = _categoryAdapter
        // Runs after both adapters are attached, so the department named in the arguments is
        // marked and its page requested once the lists exist.
        showDepartment(_args.departmentId)
    }

    override fun initLiveData(viewModel: HomeViewModel) {
        // Each page that arrives replaces the whole category list.
        viewModel.departmentWidgets.observe(viewLifecycleOwner) { _categoryAdapter.submitList(it.categories) }
    }

    private fun showDepartment(departmentId: String) {
        // The category click reads selectedId, so it is set here for every department that is
        // shown.
        _departmentAdapter.selectedId = departmentId
        // The host must be MainActivity, because its display mode goes into the request.
        viewModel.getDepartmentWidgets(_token, departmentId, (requireActivity() as MainActivity).displayMode.value)
    }
}
