/*
 * Shows a store's departments in a list and turns taps into navigation. initView sets up the
 * toolbar, list and search bar, then asks DepartmentsViewModel for the departments of the saved
 * mode. initLiveData hands each answer to the adapter. Store and settings are read from the
 * hosting HomeActivity. Each resume recolors the toolbar and replaces the one coroutine that keeps
 * the cart count current.
 */
package com.galtadex.melteto.ui.activities.home.ui.departments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.data.data_source.cart.CartEvent
import com.galtadex.melteto.data.data_source.cart.CartRepository
import com.galtadex.melteto.databinding.FragmentDepartmentsBinding
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout
import com.galtadex.melteto.ui.activities.home.HomeActivity
import com.galtadex.melteto.ui.base.BaseRequestFragment
import io.melteto.layoutview.DepartmentAdapter
import io.melteto.models.enum_.StoreMode
import io.melteto.models.models.departmentModels.DepartmentModel
import io.melteto.models.models.homePageModels.FilterModel
import io.melteto.models.utils.ColorUtility
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The departments tab of HomeActivity: the store's departments. Today's deals or a virtual
 * department opens the sale, any other department its products; the search bar opens search.
 */
class DepartmentsFragment : BaseRequestFragment<FragmentDepartmentsBinding, DepartmentsViewModel>() {

    /**
     * Lazy, so the HomeActivity cast waits until first use, when the fragment is attached; hosted
     * by any other activity it throws ClassCastException. A null storeModel is passed on as null
     * to the request and to the navigation arguments.
     */
    private val _storeModel by lazy { (requireActivity() as HomeActivity).storeModel }
    private val _storeSettingsModel by lazy { (requireActivity() as HomeActivity).storeSettingsModel }

    /**
     * Lazy because property initializers run in order: built eagerly here, it would read
     * _departmentClickListener, declared below, before that field is assigned.
     */
    private val _departmentAdapter by lazy { DepartmentAdapter(null, null, _departmentClickListener) }

    override fun getViewModelStoreOwner() = this

    override fun getViewModelType() = DepartmentsViewModel::class.java

    override fun getStateLayout(): StateLayout = binding.stateLayout

    override fun getInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentDepartmentsBinding =
        FragmentDepartmentsBinding::inflate

    override fun initView(binding: FragmentDepartmentsBinding, viewModel: DepartmentsViewModel) {
        with(binding.toolbarDepartments) {
            // A tab: nothing to go back to.
            textViewBack.visibility = View.INVISIBLE
            toolbarTitle.text = getString(R.string.departments)
            // A missing settings model or theme gives false for the icon and an empty string for
            // the background.
            toolbarCartView.setIconColor(_storeSettingsModel?.appearanceTheme?.darkHeader == true)
            toolbarCartView.setBackgroundColor(_storeSettingsModel?.appearanceTheme?.mainColor.orEmpty())
        }
        binding.recyclerView.adapter = _departmentAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.searchLayout.setOnClickListener {
            findNavController().navigate(
                DepartmentsFragmentDirections.actionNavDepartmentProductsToNavSearchProducts("", "", null)
            )
        }
        // The saved mode goes through StoreMode.findByValue, so an unknown saved value yields null
        // and the request goes out without a mode; with nothing saved, Pickup's value is used.
        viewModel.getDepartments(
            _storeModel?.id,
            StoreMode.findByValue(MelteToPrefs.lastSelectedMode ?: StoreMode.Pickup.value)?.value
        )
    }

    override fun initLiveData(viewModel: DepartmentsViewModel) {
        viewModel.departmentsLiveData.observe(viewLifecycleOwner) { _departmentAdapter.submitList(it) }
    }

    // The cart collector of the last resume: the next resume replaces it, and it ends with the view.
    private var _cartJob: Job? = null

    override fun onResume() {
        super.onResume()
        setupToolbarColors(
            ColorUtility.getColorOrBlack(_storeSettingsModel?.appearanceHeader?.color),
            ColorUtility.getColorOrBlack(_storeSettingsModel?.appearanceTheme?.linkColor)
        )
        // Without this cancel, each resume after a pause would add another collector, and the
        // count would be set once more for every earlier resume.
        _cartJob?.cancel()
        _cartJob = viewLifecycleOwner.lifecycleScope.launch {
            CartRepository.listenChanges().collectLatest {
                if (it is CartEvent.CartInfoChanged) {
                    // The event only signals a change. The count shown is whatever
                    // MelteToPrefs.cartInfo holds when the event is collected, and other event
                    // types leave the badge as it is.
                    binding.toolbarDepartments.toolbarCartView.setProductCount(MelteToPrefs.cartInfo?.totalCount)
                }
            }
        }
    }

    private val _departmentClickListener = object : DepartmentAdapter.EventListener {
        override fun onItemClicked(model: DepartmentModel) {
            // Both checks ignore case, so an id of TODAYDEALSID or a type of Virtual also opens
            // the sale.
            if (model.id.equals("todayDealsId", ignoreCase = true) || model.type.equals("virtual", ignoreCase = true)) {
                findNavController().navigate(DepartmentsFragmentDirections.actionNavDepartmentsToNavSale(_storeModel))
            } else {
                // A null title is passed as an empty string; the department's id becomes the
                // product list's filter.
                findNavController().navigate(
                    DepartmentsFragmentDirections.actionNavDepartmentsToNavDepartmentProducts(
                        model.title.orEmpty(),
                        _storeModel,
                        FilterModel(departmentId = model.id)
                    )
                )
            }
        }
    }
}
