/*
 * Shows a two-column grid of the products chosen by the navigation argument's filter, loaded
 * through a fragment-scoped HomeViewModel under KEY. initView requests the first PAGE_SIZE
 * products with getBulkProductsByDepartment and adds a scroll listener. Near the end of the grid,
 * that listener passes the entry already stored under KEY to loadMoreWidgetProducts. initLiveData
 * resubmits the whole stored list to the paging adapter whenever widgetProductsLiveData changes.
 * Product clicks and quantity changes go to MainActivity's handlers, so this fragment works only
 * inside MainActivity.
 */
package io.melteto.kiosk.ui.activities.home.productsList

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.navArgs
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager

import io.melteto.kiosk.R
import io.melteto.kiosk.databinding.KioskFragmentProductsListBinding
import io.melteto.kiosk.shared.dialogs.DialogBuilder
import io.melteto.kiosk.shared.helpers.CurrencyLocalHelper
import io.melteto.kiosk.shared.utils.AppConstants
import io.melteto.kiosk.shared.widgets.stateLayout.StateLayout
import io.melteto.kiosk.ui.activities.home.MainActivity
import io.melteto.kiosk.ui.activities.home.home.HomeViewModel
import io.melteto.kiosk.ui.baseView.BaseRequestFragment
import io.melteto.models.models.homePageModels.FilterBaseModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.utils.ColorUtility
import io.melteto.models.utils.PaginationScrollListener
import io.melteto.product.ProductCountingHelper
import io.melteto.product.ProductPagingAdapter

import java.text.NumberFormat

/**
 * The products a filter selects (productsListFragment): a grid of product cards whose cart +/- go
 * to the session's cart, as the home rows' do. The next page comes once the last card shows.
 */
class ProductsListFragment : BaseRequestFragment<KioskFragmentProductsListBinding, HomeViewModel>() {

    private val _args: ProductsListFragmentArgs by navArgs()

    /**
     * Read from preferences once, on first use; a token saved later is not seen by this fragment
     * instance.
     */
    private val _token: String by lazy { shared.getStringSharedPreferences("Token") ?: "" }

    /**
     * Built lazily because it needs the attached activity; the cast throws unless the host is
     * MainActivity. Both click slots open the product through onProductClick.
     */
    private val _adapter: ProductPagingAdapter by lazy {
        val parent = requireActivity() as MainActivity
        ProductPagingAdapter(
            parent.store,
            parent.storeSettings,
            { _, item -> parent.onProductClick(item.productModel) },
            parent.productCountingHelperProductItemListener,
            { _, item -> parent.onProductClick(item.productModel) },
            null,
            {
                // Runs when a quantity would pass the product's maximum; it receives that maximum
                // and shows it in the max_value_is text.
                DialogBuilder.Builder(requireContext())
                    .positiveButtonText(getString(android.R.string.ok))
                    .description(getString(R.string.max_value_is, it.toString()))
                    .build()
            },
            object : ProductCountingHelper.OnTextItemClicked {
                // Sends a tap on the quantity text to BaseRequestFragment's input dialog, passing
                // the adapter's helper so that its minValue and maxValue bound the typed number.
                override fun onTextItemClicked(item: RecognizeProductModel, helper: ProductCountingHelper) {
                    this@ProductsListFragment.onTextItemClicked(item, requireActivity(), helper)
                }
            },
            false,
            true,
            ColorUtility.getColorOrBlack(AppConstants.MAIN_COLOR),
            NumberFormat.getCurrencyInstance(CurrencyLocalHelper.currencyLocale)
        )
    }

    /**
     * The view model lives as long as this fragment, not the activity, so its pages under KEY
     * start empty for each new fragment.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner = this
    override fun getViewModelType(): Class<HomeViewModel> = HomeViewModel::class.java
    override fun getStateLayout(): StateLayout = binding.stateLayout
    override fun getInflater(): (LayoutInflater, ViewGroup?, Boolean) -> KioskFragmentProductsListBinding =
        KioskFragmentProductsListBinding::inflate

    override fun initView(binding: KioskFragmentProductsListBinding, viewModel: HomeViewModel) {
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recyclerView.adapter = _adapter
        binding.recyclerView.addOnScrollListener(PaginationScrollListener(object : PaginationScrollListener.ScrollListener {
            override fun loadMoreItems() {
                // Nothing is requested until the first page has been stored under KEY; that stored
                // entry is what loadMoreWidgetProducts receives.
                viewModel.widgetProductsLiveData.value?.get(KEY.toString())?.let {
                    viewModel.loadMoreWidgetProducts(AppConstants.STORE_ID_VALUE, AppConstants.APP_MODE, KEY, it)
                }
            }
        }, true))
        // Offset 0 with PAGE_SIZE 20 asks for the first page. This runs on every view creation, so
        // returning from the back stack requests it again.
        viewModel.getBulkProductsByDepartment(_token, listOf(FilterBaseModel(KEY.toString(), PAGE_SIZE, 0, _args.filter)))
    }

    override fun initLiveData(viewModel: HomeViewModel) {
        // PagingData.from wraps a fixed list, so each update replaces the adapter's contents with
        // everything loaded so far instead of appending a page.
        viewModel.widgetProductsLiveData.observe(viewLifecycleOwner) { map ->
            map[KEY.toString()]?.let { _adapter.submitData(viewLifecycleOwner.lifecycle, PagingData.from(it.products)) }
        }
    }

    private companion object {
        // The screen's one list of products, in BaseViewModel's pages by key
        const val KEY = 0
        /**
         * Size of the first request made in initView.
         */
        const val PAGE_SIZE = 20
    }
}
