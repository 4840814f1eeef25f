/*
 * Drives the kiosk home screen. It loads the store's widget layout and department list into a
 * RecyclerView and routes every click inside it to navigation, a dialog or the host MainActivity.
 * initView takes the store and its settings from MainActivity, or waits for them on the
 * activity-scoped MainViewModel, and only then asks HomeViewModel for widgets and departments.
 * initLiveData attaches WidgetAdapter on the first widgets emission and pushes each page of widget
 * products into the matching on-screen row. The adapter reads the store fields once, when it is
 * built, so initView must set them before widgets arrive.
 */
package io.melteto.kiosk.ui.activities.home.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.melteto.kiosk.R
import io.melteto.kiosk.databinding.KioskFragmentHomeBinding
import io.melteto.kiosk.shared.dialogs.DialogBuilder
import io.melteto.kiosk.shared.helpers.CurrencyLocalHelper
import io.melteto.kiosk.shared.utils.AppConstants
import io.melteto.kiosk.shared.widgets.stateLayout.StateLayout
import io.melteto.kiosk.ui.activities.home.MainActivity
import io.melteto.kiosk.ui.activities.home.MainViewModel
import io.melteto.kiosk.ui.activities.home.productsList.DiscountedProductDetailsFragment
import io.melteto.kiosk.ui.baseView.BaseRequestFragment
import io.melteto.layoutview.BannerSlideAdapter
import io.melteto.layoutview.DepartmentAdapter
import io.melteto.layoutview.WidgetAdapter
import io.melteto.models.enum_.BannerActionType
import io.melteto.models.models.bannerModels.ActionModel
import io.melteto.models.models.departmentModels.DepartmentModel
import io.melteto.models.models.homePageModels.FilterBaseModel
import io.melteto.models.models.homePageModels.FilterModel
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel
import io.melteto.models.utils.ColorUtility
import io.melteto.models.utils.PaginationScrollListener
import io.melteto.product.ProductCountingHelper
import io.melteto.product.ProductPagingAdapter
import java.math.BigDecimal
import java.text.NumberFormat

class HomeFragment : BaseRequestFragment<KioskFragmentHomeBinding, HomeViewModel>() {
    private var _storeModel: StoreModel? = null
    private var _storeSettingsModel: StoreSettingsModel? = null

    /**
     * Scoped to the activity, so this fragment shares the same MainViewModel instance, and its
     * store settings, with MainActivity. NewInstanceFactory needs MainViewModel to have a
     * no-argument constructor.
     */
    private val _viewModelMainActivity: MainViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory())[MainViewModel::class.java]
    }

    /**
     * Read from shared preferences on first use and kept for the fragment's lifetime, so a token
     * stored later is not picked up. A missing entry falls back to an empty string.
     */
    val _token: String by lazy {
        shared.getStringSharedPreferences("Token") ?: ""
    }

    private val _numberFormat: NumberFormat by lazy {
        NumberFormat.getCurrencyInstance(CurrencyLocalHelper.currencyLocale)
    }

    /**
     * Built on first access inside the widgets observer. By then every listener property below has
     * been initialised, because property initialisers run when the fragment is constructed. The
     * store fields are passed by value at that moment, so reassigning them afterwards does not
     * reach the adapter.
     */
    val _widgetAdapter: WidgetAdapter by lazy {
        WidgetAdapter(
            lifecycleScope,
            viewModel.widgetProductsLiveData,
            _storeModel,
            _storeSettingsModel,
            true,
            ColorUtility.getColorOrBlack(AppConstants.MAIN_COLOR),
            _numberFormat,
            AppConstants.APP_MODE,
            requestListener,
            _clickListener,
            _productItemListener,
            _openProductModificationPageListener,
            _openAuthenticationPageListener,
            _openMaxValueDialogListener,
            _onTextItemClickedListener,
            _bannerClickListener,
            _departmentClickListener
        )
    }

    private val _clickListener = object : WidgetAdapter.OnClickListener {
        override fun onDepartmentItemClicked(model: FilterModel?) {
            if (model == null) return
            // A department filter without category and with an empty search opens the department's categories
            if (model.departmentId?.toLongOrNull() != 0L &&
                (model.categoryId?.toLongOrNull() == 0L && model.search?.isEmpty() == true)
            ) {
                // For example, departmentId "5" with categoryId "0" and search "" opens the
                // categories page. categoryId "3", a null categoryId or a non-empty search goes to
                // the products list instead.
                binding.root.findNavController().navigate(
                    HomeFragmentDirections.actionMainFragmentToDepartmentCategoriesFragment(
                        model.departmentId.toString(),
                        departmentsList.toTypedArray(),
                        null,
                        false
                    )
                )
            } else {
                binding.root.findNavController().navigate(
                    HomeFragmentDirections.actionMainFragmentToProductsListFragment(model)
                )
            }
        }

        // Requires the host to be MainActivity, or the cast throws. Product details are handled
        // entirely by the activity.
        override fun onProductItemClicked(item: RecognizeProductModel) {
            val parent = this@HomeFragment.activity as MainActivity
            parent.onProductClick(item.productModel)
        }
    }

    private val requestListener = object : WidgetAdapter.RequestListener {
        override fun bulkProductsByDepartmentRequest(
            storeId: String?,
            storeMode: String?,
            list: List<FilterBaseModel>
        ) {
            // Only the token and the filter list are sent. The loaded products come back through
            // widgetProductsLiveData, which initLiveData observes.
            viewModel.getBulkProductsByDepartment(_token, list)
        }
    }

    private val _productItemListener = object : ProductCountingHelper.ProductItemListener {
        override fun addOrDeleteProduct(
            count: BigDecimal, item: RecognizeProductModel,
            modifications: List<String>?, isModificationItem: Boolean?
        ) {
            val parent = activity as MainActivity
            // Passes the count change to the activity's shared listener, so the cart state lives
            // in MainActivity and not in this fragment.
            parent.productCountingHelperProductItemListener.addOrDeleteProduct(count, item)
        }

        override fun discountClick(item: ProductModel) {
            // Shown through childFragmentManager, so the dialog is tied to this fragment. It
            // receives the product, its id and the current store and settings under the keys the
            // dialog reads.
            DiscountedProductDetailsFragment().apply {
                arguments = Bundle().also {
                    it.putParcelable("model", item)
                    it.putString("ProductId", item.id)
                    it.putParcelable("StoreModel", _storeModel)
                    it.putParcelable("StoreSettingsModel", _storeSettingsModel)
                }
            }.show(childFragmentManager, null)
        }
    }

    private val _openProductModificationPageListener =
        object : ProductCountingHelper.OpenProductModificationPage {
            override fun openPage(storeModel: StoreModel?, item: RecognizeProductModel) {
                val parent = this@HomeFragment.activity as MainActivity
                // Opens the same product details path as a plain product click.
                parent.onProductClick(item.productModel)
            }
        }

    private val _openAuthenticationPageListener =
        ProductCountingHelper.OpenAuthenticationPage {
            // Opened with update_info set to true, under this fragment's child fragment manager.
            AuthenticationFragment().apply {
                arguments = Bundle().also { it.putBoolean("update_info", true) }
            }.show(childFragmentManager, null)
        }

    private val _openMaxValueDialogListener = object : ProductCountingHelper.OpenMaxValueDialog {
        override fun openDialog(maxValue: BigDecimal) {
            // Builds a DialogBuilder dialog with only an OK button and a message that contains the
            // maximum allowed value.
            DialogBuilder.Builder(requireContext())
                .positiveButtonText(requireContext().getString(android.R.string.ok))
                .description(getString(R.string.max_value_is, maxValue.toString()))
                .build()
        }
    }

    private val _onTextItemClickedListener = object : ProductCountingHelper.OnTextItemClicked {
        override fun onTextItemClicked(item: RecognizeProductModel, helper: ProductCountingHelper) {
            // Passes the item to this fragment's own onTextItemClicked, together with the host
            // activity and the helper that raised the event.
            this@HomeFragment.onTextItemClicked(item, requireActivity(), helper)
        }
    }


    private val _bannerClickListener = object : BannerSlideAdapter.OnBannerClickListener {
        override fun onItemClick(item: ActionModel?) {
            // A null item or an unknown action type falls through to the else branch and does
            // nothing.
            when (BannerActionType.findByValue(item?.type)) {
                BannerActionType.LINK -> {
                    // A missing or empty link does nothing, and so does a link no app can open.
                    // Otherwise the link is opened through an ACTION_VIEW intent.
                    if (!item?.link.isNullOrEmpty())
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item?.link)))
                        } catch (exception: ActivityNotFoundException) {
                        }
                    else return
                }
                BannerActionType.FILTER -> {
                    // The banner's filter goes along as the third navigation argument, so the
                    // categories page can start from that filter.
                    binding.root.findNavController().navigate(
                        HomeFragmentDirections.actionMainFragmentToDepartmentCategoriesFragment(
                            item?.filter?.departmentId.toString(),
                            departmentsList.toTypedArray(),
                            item?.filter,
                            false
                        )
                    )
                }
                else -> return
            }
        }
    }

    private val _departmentClickListener = object : DepartmentAdapter.EventListener {
        override fun onItemClicked(model: DepartmentModel) {
            binding.root.findNavController().navigate(
                HomeFragmentDirections.actionMainFragmentToDepartmentCategoriesFragment(
                    when {
                        !model.id.isNullOrEmpty() -> model.id!!
                        model.type == "virtual" -> "todayDealsId"
                        else -> ""
                    }, departmentsList.toTypedArray(), null, false
                )
            )
        }

    }

    /**
     * Gives HomeViewModel the fragment's lifetime, separate from the activity-scoped
     * MainViewModel.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner = this
    override fun getStateLayout(): StateLayout = binding.stateLayout
    override fun getInflater(): (LayoutInflater, ViewGroup?, Boolean) -> KioskFragmentHomeBinding =
        KioskFragmentHomeBinding::inflate

    override fun initView(binding: KioskFragmentHomeBinding, viewModel: HomeViewModel) {
        // Either value may still be null here if MainActivity has not loaded them yet, and that
        // case is handled below.
        _storeSettingsModel = (requireActivity() as MainActivity).storeSettings
        _storeModel = (requireActivity() as MainActivity).store

        binding.stateLayout.setEmpty(
            StateLayout.EmptyModel(
                R.drawable.ic_logo,
                R.string.app_name
            )
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // While settings are missing, every emission of the activity's store pair updates both
        // fields and then requests widgets and departments again.
        if (_storeSettingsModel == null) {
            _viewModelMainActivity.storeSettingsLiveData.observe(viewLifecycleOwner) {
                _storeModel = it.first
                _storeSettingsModel = it.second

                // The current display mode is read once per request, and it may be null.
                viewModel.getStoreWidgets(
                    _token,
                    AppConstants.STORE_ID_VALUE,
                    (this.activity as MainActivity).displayMode.value
                )
                viewModel.getDepartmentList()
            }
        } else {
            viewModel.getStoreWidgets(
                _token,
                AppConstants.STORE_ID_VALUE, (this.activity as MainActivity).displayMode.value
            )
            viewModel.getDepartmentList()
        }
    }

    override fun initLiveData(viewModel: HomeViewModel) {
        viewModel.widgets.observe(viewLifecycleOwner) {
            // The adapter is attached only once, on the first layout, so the empty state
            // configured above stays in place until widgets arrive. Later emissions only submit a
            // new list.
            if (binding.recyclerView.adapter == null)
                binding.recyclerView.adapter = _widgetAdapter

            _widgetAdapter.submitList(it.layout)
        }

        // Each map key is a row position in text form. Its value carries the adapter position, a
        // requesting flag and the loaded products.
        viewModel.widgetProductsLiveData.observe(viewLifecycleOwner) { map ->
            map.forEach { entry ->
                entry.value.key.toIntOrNull()?.let { adapterPosition ->
                    _widgetAdapter.visiblePositions[adapterPosition] = true
                }

                // A row that is not on screen has no view, so it is skipped. Its products are
                // applied only on a later emission, if the row is visible by then.
                entry.key.toIntOrNull()?.let { position ->
                    val view =
                        (binding.recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(
                            position
                        )
                    val categoryRecyclerView =
                        view?.findViewById<RecyclerView>(R.id.recycler_view)
                    val loading =
                        view?.findViewById<ProgressBar>(R.id.loading)

                    // Only rows whose nested list uses a ProductPagingAdapter get products. Other
                    // widget rows are left untouched.
                    if (categoryRecyclerView != null
                        && categoryRecyclerView.adapter is ProductPagingAdapter
                    ) {
                        loading?.visibility =
                            if (entry.value.requesting) View.VISIBLE else View.GONE
                        (categoryRecyclerView.adapter as ProductPagingAdapter).submitData(
                            viewLifecycleOwner.lifecycle,
                            PagingData.from(entry.value.products)
                        )

                        // Clearing first keeps repeated emissions from stacking scroll listeners,
                        // which would fire duplicate page requests.
                        categoryRecyclerView.clearOnScrollListeners()
                        // The listener gets the row's current entry, its loading bar and its
                        // position, so it can ask the view model for the next page of that row.
                        categoryRecyclerView.addOnScrollListener(
                            PaginationScrollListener(
                                ProductsScrollListener(
                                    entry.value,
                                    loading,
                                    position,
                                    this@HomeFragment,
                                    viewModel
                                ),
                                false
                            )
                        )
                    }
                }
            }
        }
    }

    // Departments without the virtual today's deals entry
    private val departmentsList: ArrayList<DepartmentModel>
        get() {
            // Rebuilt from the latest departmentLiveData value on every read, and empty if
            // departments have not loaded yet. For example, departments with ids "1",
            // "todayDealsId" and "2" yield "1" and "2".
            val list = arrayListOf<DepartmentModel>()
            viewModel.departmentLiveData.value?.departments?.apply {
                forEach {
                    if (it.id != "todayDealsId") {
                        list.add(it)
                    }
                }
            }
            return list
        }

    /**
     * Tells the base request fragment which ViewModel class to create from getViewModelStoreOwner.
     */
    override fun getViewModelType(): Class<HomeViewModel> = HomeViewModel::class.java
}
