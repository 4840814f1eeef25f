/*
 * Shows one store's home page as a single vertical list whose ConcatAdapter puts a header row
 * first, a search row next in econo builds, and then one row per widget. When the host activity's
 * settings carry both a store and a theme, the fragment fetches the widgets, styles the toolbar
 * and attaches the adapters. The widget list fills WidgetAdapter, and each product map emission is
 * pushed into the nested paging list of every widget row that is laid out; scrolling that list to
 * its end asks for more products. A mode switch goes to StoreDetailsMainTabsViewModel; its state
 * either reloads the widgets or opens a screen of unsupported products, whose result confirms the
 * requested mode or restores the last one. The cart badge is set from prefs in initLiveData and
 * again on each CartRepository change while the view exists.
 */
package com.galtadex.melteto.ui.activities.home.ui.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pixplicity.easyprefs.library.Prefs
import com.galtadex.melteto.R
import com.galtadex.melteto.authentication.base.views.activity.AuthenticationActivity
import com.galtadex.melteto.base.utils.DialogUtils
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.data.ItemAddress
import com.galtadex.melteto.data.data_source.cart.CartRepository
import com.galtadex.melteto.databinding.FragmentHomeBinding
import com.galtadex.melteto.model.orderModels.UnsupportedItem
import com.galtadex.melteto.presentation.cart_unsuported_products.UnsupportedProductsActivity
import com.galtadex.melteto.presentation.select_address.ChangeLocationActivity
import com.galtadex.melteto.presentation.store_details_main_tabs.StoreDetailsMainTabsViewModel
import com.galtadex.melteto.presentation.store_details_main_tabs.state.UnsupportedProductsState
import com.galtadex.melteto.shared.helper.CurrencyLocalHelper
import com.galtadex.melteto.shared.helper.ModeHelper
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout
import com.galtadex.melteto.ui.activities.cart.CartActivityNew
import com.galtadex.melteto.ui.activities.details.modificationProductDetails.ProductModificationsDetailsActivity
import com.galtadex.melteto.ui.activities.details.productDetails.ProductDetailsActivity
import com.galtadex.melteto.ui.activities.home.HomeActivity
import com.galtadex.melteto.ui.adapters.homePageAdapters.HomePageHeaderAdapter
import com.galtadex.melteto.ui.adapters.homePageAdapters.HomePageHeaderSearchAdapter
import com.galtadex.melteto.ui.base.BaseRequestFragment
import com.galtadex.melteto.ui.fragments.DiscountedProductDetailsFragment
import com.galtadex.melteto.ui.fragments.StoreInfoFragment
import io.melteto.layoutview.BannerSlideAdapter
import io.melteto.layoutview.DepartmentAdapter
import io.melteto.layoutview.WidgetAdapter
import io.melteto.models.enum_.BannerActionType
import io.melteto.models.enum_.DisplayType
import io.melteto.models.models.bannerModels.ActionModel
import io.melteto.models.models.departmentModels.DepartmentModel
import io.melteto.models.models.homePageModels.FilterBaseModel
import io.melteto.models.models.homePageModels.FilterModel
import io.melteto.models.models.homePageModels.HomePageHeaderAdapterModel
import io.melteto.models.models.homePageModels.LayoutModel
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
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The overrides below give the base class the binding inflater, the view model owner, the state
 * layout and the view model class; initView and initLiveData hold the setup of views and
 * observers.
 */
class HomeFragment : BaseRequestFragment<FragmentHomeBinding, HomeViewModel>() {

    /**
     * Lazy because requireActivity only works once the fragment is attached. It is null when the
     * intent has no "storeId" extra, and that null is passed on to every tab-state call and widget
     * fetch.
     */
    private val _storeId: String? by lazy { requireActivity().intent.getStringExtra("storeId") }

    /**
     * Lazy because property initializers run in declaration order: _headerClickListener is
     * declared further down and would still be null if this adapter were built here.
     */
    private val _headerAdapter: HomePageHeaderAdapter by lazy {
        HomePageHeaderAdapter(_headerClickListener)
    }
    private val _headerSearchAdapter: HomePageHeaderSearchAdapter by lazy {
        HomePageHeaderSearchAdapter(_headerSearchClickListener)
    }
    /**
     * viewModels() with no owner argument scopes this view model to the fragment itself, not to
     * the activity.
     */
    private val _viewModelStoreTabState: StoreDetailsMainTabsViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        // The store is loaded only when savedInstanceState is null, so a recreated fragment keeps
        // what the fragment-scoped view model already holds. A missing "mode" extra is passed on
        // as an empty string.
        super.onCreate(savedInstanceState)
        // The store opens in the mode HomeActivity.start was given, or else in one the store offers;
        // the switch comes back as a mode tab's does (subscribeToUnsupportedProducts).
        if (savedInstanceState == null) _viewModelStoreTabState.getStoreData(_storeId, requireActivity().intent.getStringExtra("mode").orEmpty())
    }

    override fun getInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentHomeBinding
        = FragmentHomeBinding::inflate

    override fun getViewModelStoreOwner(): ViewModelStoreOwner
        = this

    override fun getStateLayout(): StateLayout
        = binding.stateLayout


    override fun initView(binding: FragmentHomeBinding, viewModel: HomeViewModel) {

        // Without an access token the cart button opens the login screen instead of the cart.
        binding.toolBar.toolbarCartView.setOnClickListener {
            if (MelteToPrefs.accessToken.isNullOrEmpty()) {
                startActivity(Intent(requireContext(), AuthenticationActivity::class.java))
            } else {
                CartActivityNew.start(requireContext())
            }
        }

        // The title starts hidden and is shown by the scroll listeners below only once the first
        // row has scrolled out of view.
        binding.toolBar.toolbarTitle.visibility = View.GONE

        // In econo builds the pinned search bar follows the title: hidden while row 0 is visible,
        // shown with its shadow once row 0 has scrolled away. Its click opens product search with
        // all three arguments null.
        if (resources.getBoolean(R.bool.is_econo)) {
            binding.searchLayout.visibility = View.GONE
            binding.searchLayout.setOnClickListener {
                findNavController().navigate(
                    HomeFragmentDirections
                        .actionNavStoreHomeToNavSearchProducts(
                            null,
                            null,
                            null
                        )
                )
            }
            binding.recyclerView.addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The cast relies on the LinearLayoutManager set in the settings observer.
                    // Example: first visible row 0 (the header) hides the bar and title, and row 3
                    // shows them. NO_POSITION (-1), returned when nothing is laid out, also falls
                    // into the hiding branch. The visibility checks stop every scroll frame from
                    // setting the same value again.
                    val topPosition =
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    //if the item is not visible
                    if (topPosition > 0) {
                        if (binding.searchLayout.visibility != View.VISIBLE) {
                            binding.searchLayout.visibility = View.VISIBLE
                            binding.searchLayoutShadowView.visibility = View.VISIBLE
                        }
                        if (binding.toolBar.toolbarTitle.visibility != View.VISIBLE) {
                            binding.toolBar.toolbarTitle.visibility = View.VISIBLE
                        }
                    } else {
                        if (binding.searchLayout.visibility == View.VISIBLE) {
                            binding.searchLayout.visibility = View.GONE
                            binding.searchLayoutShadowView.visibility = View.GONE
                        }
                        if (binding.toolBar.toolbarTitle.visibility == View.VISIBLE) {
                            binding.toolBar.toolbarTitle.visibility = View.GONE
                        }
                    }
                }
            })
        } else {
            // Outside econo the search bar stays hidden for good, and only the title is toggled.
            binding.searchLayout.visibility = View.GONE
            binding.recyclerView.addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val topPosition =
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    //if the item is not visible
                    if (topPosition > 0) {
                        if (binding.toolBar.toolbarTitle.visibility != View.VISIBLE) {
                            binding.toolBar.toolbarTitle.visibility = View.VISIBLE
                        }
                    } else {
                        if (binding.toolBar.toolbarTitle.visibility == View.VISIBLE) {
                            binding.toolBar.toolbarTitle.visibility = View.GONE
                        }
                    }
                }
            })
        }
    }


    override fun initLiveData(viewModel: HomeViewModel) {
        // Reads the count straight from prefs, so a null cart info passes null to the badge.
        binding.toolBar.toolbarCartView.setProductCount(MelteToPrefs.cartInfo?.totalCount)

        _viewModelStoreTabState.subscribeToUnsupportedProducts().observe(viewLifecycleOwner) {
            // A null result returns at once. Content that was already handled comes back as null,
            // so an earlier state is not acted on twice.
            val model: UnsupportedProductsState = it.data?.getContentIfNotHandled() ?: return@observe
            // Kept in fields because _resultChangeMode reads them later, when the
            // unsupported-products screen returns, to confirm or undo the switch.
            _lastSelectedMode = model.lastSelectedMode
            _requestedMode = model.requestedMode
            // The saved mode equals the requested one only after the switch succeeded. Cached
            // widget products are cleared before the widgets are refetched, so rows from the
            // previous mode are not shown under the new one.
            if (model.lastSelectedMode == model.requestedMode) {
                model.requestedMode?.let { _headerAdapter.changeTab(it) }
                viewModel.clearWidgetProductsLiveData()
                viewModel.getStoreWidgets(_storeId, model.requestedMode, display.value)
            }
            // Runs in the same emission as the reload above. A null or empty list opens nothing;
            // otherwise the list is copied into an ArrayList inside UnsupportedItem and the screen
            // is launched for a result.
            model.unsupportedProducts?.let {
                if (it.isEmpty()) return@observe
                _resultChangeMode.launch(
                    Intent(
                        requireContext(),
                        UnsupportedProductsActivity::class.java
                    ).putExtra(
                        "unsupportedItem",
                        UnsupportedItem(ArrayList(it))
                    )
                )
            }
        }
        (requireActivity() as HomeActivity).settingsLiveData.observe(
            viewLifecycleOwner
        ) { (store, theme) ->
            if (store != null && theme != null) {
                // Nothing happens until both store and theme are non-null. The widget fetch uses
                // the mode ModeHelper picks for this store together with the current display size.
                viewModel.getStoreWidgets(_storeId, ModeHelper.getMode(store)?.value, display.value)

                // A null color on the store falls back to black for both the toolbar background
                // and its buttons.
                val toolbarBackgroundColor:Int = ColorUtility.getColorOrBlack(store.appearanceHeader?.color)
                val toolbarButtonColor:Int = ColorUtility.getColorOrBlack(store.appearanceTheme ?.linkColor)

                setupToolbarColors(toolbarBackgroundColor, toolbarButtonColor)

                // Emptiness is read before submitting, so the scroll to the top in the commit
                // callback happens only on the first header submission; later settings emissions
                // leave the user's scroll position alone.
                val isListEmpty = _headerAdapter.currentList.isEmpty()
                _headerAdapter.submitList(listOf(HomePageHeaderAdapterModel(ModeHelper.getMode(store)?.value, store, theme))) {
                    if (isListEmpty){
                        binding.recyclerView.scrollToPosition(0)
                    }
                }
                // The search adapter gets one row, holding an empty string.
                _headerSearchAdapter.submitList(listOf(""))
                binding.apply {
                    toolBar.textViewBack.visibility =
                        if (Prefs.getBoolean("pref_partner_is_one_store", false))
                            View.INVISIBLE else View.VISIBLE
                    toolBar.textViewBack.setDarkMode(theme.appearanceTheme?.darkHeader ?: false)
                    toolBar.textViewBack.setViewBackgroundColor(theme.appearanceTheme?.mainColor ?: "")

                    // The title comes from the activity's store model, not from the store in this
                    // emission.
                    toolBar.toolbarTitle.text = _storeModel?.title

                    toolBar.toolbarCartView.setIconColor(theme.appearanceTheme?.darkHeader ?: false)
                    toolBar.toolbarCartView.setBackgroundColor(theme.appearanceTheme?.mainColor ?: "")
                    // The layout manager and adapter are built again on every emission. The
                    // adapter order fixed here sets the row offset of 1 or 2 that the product
                    // observer adds to widget positions.
                    recyclerView.layoutManager = LinearLayoutManager(requireContext())

                    if (resources.getBoolean(R.bool.is_econo)) {
                        recyclerView.adapter = ConcatAdapter(
                            _headerAdapter,
                            _headerSearchAdapter,
                            _widgetAdapter
                        )
                    } else {
                        recyclerView.adapter = ConcatAdapter(_headerAdapter, _widgetAdapter)
                    }
                }
            }
        }
        viewModel.widgets.observe(viewLifecycleOwner) {
            // Only the layout list of the result goes to the widget adapter.
            _widgetAdapter.submitList(it.layout)
        }

        // Each map key is a widget position written as a string, and each value carries its own
        // key, the products loaded so far, the total and a requesting flag. Keys that do not parse
        // as integers are skipped.
        viewModel.widgetProductsLiveData.observe(viewLifecycleOwner) { map ->
            map.entries.forEach { entry ->
                entry.value.key.toIntOrNull()?.let { key ->
                    _widgetAdapter.visiblePositions.put(key, true)
                }
                entry.key.toIntOrNull()?.let { position ->
                    val layoutManager =
                        (binding.recyclerView.layoutManager as LinearLayoutManager)
                    // The offset skips the rows the ConcatAdapter places ahead of the widget rows:
                    // the header, and in econo also the search row, so widget position N is list
                    // row N + 1 (N + 2 in econo). Only rows currently laid out are found;
                    // off-screen widgets are skipped here.
                    layoutManager.findViewByPosition(position + if (resources.getBoolean(R.bool.is_econo)) 2 else 1)?.let { view ->
                        val recyclerView =
                            view.findViewById<RecyclerView>(R.id.recycler_view)
                        // Rows without a nested RecyclerView, or whose nested adapter is not a
                        // ProductPagingAdapter, are left as they are.
                        val loading = view.findViewById<ProgressBar>(R.id.loading)
                        if (recyclerView != null) {
                            if (recyclerView.adapter is ProductPagingAdapter) {
                                // The spinner follows the entry's requesting flag. The whole
                                // product list is then submitted as fixed PagingData, replacing
                                // what the nested list showed before.
                                loading?.visibility =
                                    if (entry.value.requesting) View.VISIBLE else View.GONE
                                (recyclerView.adapter as ProductPagingAdapter).submitData(
                                    viewLifecycleOwner.lifecycle,
                                    PagingData.from(entry.value.products)
                                )
                                // Every emission adds a fresh listener bound to the current entry.
                                // Clearing first keeps it to one, so old listeners cannot fire
                                // extra requests with stale counts.
                                recyclerView.clearOnScrollListeners()
                                recyclerView.addOnScrollListener(
                                    PaginationScrollListener(
                                        object : PaginationScrollListener.ScrollListener {
                                            override fun scrolledToLastItem(
                                                lastVisibleItemPosition: Int
                                            ) {
                                                // Example: 10 products loaded, total 25, last
                                                // visible index 9, not requesting: 9 >= 9 and 10 <
                                                // 25, so one request goes out. When 25 of 25 are
                                                // loaded, or a request is already running, nothing
                                                // is sent.
                                                if (lastVisibleItemPosition >= entry.value.products.size - 1
                                                    && entry.value.products.size < entry.value.total
                                                    && !entry.value.requesting
                                                ) {
                                                    // The flag is set on the shared entry before the
                                                    // request, so further scroll events skip until a new
                                                    // emission arrives; the spinner is shown straight
                                                    // away.
                                                    entry.value.requesting = true
                                                    loading?.visibility =
                                                        if (entry.value.requesting) View.VISIBLE else View.GONE

                                                    // Built from the widget position as a string (the
                                                    // same form the map keys are parsed from), the
                                                    // number 5, the count already loaded as the second
                                                    // number, and the filter of the widget at that
                                                    // position. The cast assumes that item is a
                                                    // LayoutModel.
                                                    val model = FilterBaseModel(
                                                        position.toString(),
                                                        5,
                                                        entry.value.products.size,
                                                        (_widgetAdapter.currentList[position] as LayoutModel).filter,
                                                        true
                                                    )
                                                    // The request uses the activity's store model for
                                                    // both the id and the mode, not _storeId.
                                                    viewModel.getBulkProductsByDepartment(
                                                        _storeModel?.id, ModeHelper.getMode(_storeModel)?.value, listOf(model)
                                                    )

                                                }
                                            }
                                        }, false
                                    )
                                )
                            }
                        }
                    }
                }
            }


        }
    }

    // The cart collector of the last resume: the next resume replaces it, and it ends with the view.
    private var _cartJob: Job? = null

    override fun onResume() {
        super.onResume()
        // Called on every resume, and the header row is redrawn so a change made on another
        // screen, such as the address, shows up.
        _viewModelStoreTabState.listenCartChanges()
        _headerAdapter.notifyItemChanged(0)
        // The previous collector is cancelled before a new one starts, so a fragment resumed
        // several times keeps only one.
        _cartJob?.cancel()
        _cartJob = viewLifecycleOwner.lifecycleScope.launch {
            CartRepository.listenChanges().collectLatest {
                // The emitted value is not used; the count is read again from prefs on each
                // change, and collectLatest drops an unfinished update when a newer one arrives.
                binding.toolBar.toolbarCartView.setProductCount(MelteToPrefs.cartInfo?.totalCount)
            }
        }
    }

    /**
     * Both stay null until the first unsupported-products state arrives, and in that case the
     * result callback below does nothing.
     */
    private var _lastSelectedMode: String? = null
    private var _requestedMode: String? = null

    /**
     * Registered in a property initializer, so the launcher exists before the fragment is created,
     * which the Activity Result API requires. RESULT_OK confirms the requested mode; any other
     * result moves the header tab back and restores the last selected mode.
     */
    private val _resultChangeMode =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                _requestedMode?.let {
                    _viewModelStoreTabState.changeMode(_storeId, it)
                }
            } else {
                _lastSelectedMode?.let {
                    _headerAdapter.changeTab(it)
                    _viewModelStoreTabState.changeMode(_storeId, it)
                }
            }
        }

    /**
     * Handles the three kinds of header row click.
     */
    private val _headerClickListener = object : HomePageHeaderAdapter.OnClickListener {
        override fun addressClick() {
            // The last saved address line, possibly null, goes to the location screen under
            // "Address"; the answer returns through _resultLauncher.
            val lastSelectedAddress = MelteToPrefs.lastSelectedAddress?.addressLine
            val intent = Intent(
                requireContext(),
                ChangeLocationActivity::class.java
            ).putExtra("Address", lastSelectedAddress)
            _resultLauncher.launch(intent)
        }

        override fun storeInfoClick() {
            // Opens the store info dialog with the store model and the store address hidden; it is
            // shown with no tag.
            StoreInfoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("storeModel", _storeModel)
                    putBoolean("hideStoreAddress", true)
                }
            }.show(childFragmentManager, null)
        }

        // The widgets are reloaded once the switch is saved (see subscribeToUnsupportedProducts).
        override fun changeAvailableClick(tag: String) {
            _viewModelStoreTabState.changeMode(_storeId, tag)
        }

    }
    /**
     * The search row opens product search with all three arguments null, as the econo search bar
     * does.
     */
    private val _headerSearchClickListener = object : HomePageHeaderSearchAdapter.OnClickListener {
        override fun searchViewClick() {
            findNavController().navigate(
                HomeFragmentDirections
                    .actionNavStoreHomeToNavSearchProducts(
                        null,
                        null,
                        null
                    )
            )
        }
    }

    /**
     * Acts only on RESULT_OK with an ItemAddress under "address". The as? cast turns an absent
     * extra or one of another type into null, and such results are ignored.
     */
    private val _resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val address: ItemAddress? =
                    result.data?.getSerializableExtra("address") as? ItemAddress
                if (address != null) {
                    updateAddress(address)
                }
            }
        }

    /**
     * Redraws the header row and hands the new address, with the store id, to the tab-state view
     * model.
     */
    private fun updateAddress(address: ItemAddress) {
        _headerAdapter.notifyItemChanged(0)
        _viewModelStoreTabState.setAddress(_storeId, address)
    }


    /**
     * Read from the host activity on first access and kept for the life of the fragment; both
     * models may be null.
     */
    internal val _storeModel: StoreModel? by lazy { (requireActivity() as HomeActivity).storeModel }
    private val _storeSettingsModel: StoreSettingsModel? by lazy { (requireActivity() as HomeActivity).storeSettingsModel }
    /**
     * Prices are formatted with the currency locale from CurrencyLocalHelper.
     */
    private val _numberFormat: NumberFormat by lazy {
        NumberFormat.getCurrencyInstance(
            CurrencyLocalHelper.currencyLocale
        )
    }

    /**
     * Lazy, so it is built on first use in the observers, after every listener declared below has
     * been initialized. The login state, base color and last selected mode are passed as values
     * taken at that moment. It gets the fragment's lifecycleScope, not the view's.
     */
    internal val _widgetAdapter: WidgetAdapter by lazy {
        WidgetAdapter(
            lifecycleScope,
            viewModel.widgetProductsLiveData,
            _storeModel,
            _storeSettingsModel,
            MelteToPrefs.accessToken.isNullOrEmpty().not(),
            ColorUtility.getColorOrBlack(
                Prefs.getString(
                    "pref_app_base_store_color",
                    null
                )
            ),
            _numberFormat,
            MelteToPrefs.lastSelectedMode,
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

        // Goes to department products only when departmentId is set and categoryId is null or
        // empty. Example: departmentId "12" with no category gives the department screen; any
        // categoryId, or a null model, gives the category screen.
        override fun onDepartmentItemClicked(model: FilterModel?) {
            if (model?.departmentId.isNullOrEmpty().not() && model?.categoryId.isNullOrEmpty()) {
                findNavController().navigate(
                    HomeFragmentDirections.actionNavStoreHomeToNavDepartmentProducts(
                        null,
                        _storeModel,
                        model
                    )
                )
            } else {
                findNavController().navigate(
                    HomeFragmentDirections.actionNavStoreHomeToNavCategoryProducts(
                        _storeModel,
                        model
                    )
                )
            }
        }

        override fun onProductItemClicked(item: RecognizeProductModel) {
            // A product with modifications opens its modifications screen whether or not the user
            // is logged in. Any other product needs a token, else the login screen opens; a null
            // hasModifications counts as false.
            if (item.hasModifications == true) {
                val intent = Intent(context, ProductModificationsDetailsActivity::class.java)
                intent.putExtra("ProductId", item.id)
                intent.putExtra("StoreModel", _storeModel)
                intent.putExtra(
                    "StoreSettingsModel",
                    _storeSettingsModel
                )
                requireActivity().startActivity(intent)
            } else {
                if (MelteToPrefs.accessToken.isNullOrEmpty())
                    AuthenticationActivity.start(requireContext())
                else
                    ProductDetailsActivity.start(requireContext(), item, _storeModel, _storeSettingsModel)
            }
        }
    }
    private val _productItemListener = object : ProductCountingHelper.ProductItemListener {
        override fun addOrDeleteProduct(
            count: BigDecimal,
            item: RecognizeProductModel,
            modifications: List<String>?,
            isModificationItem: Boolean?
        ) {
            // Only the count and item are forwarded to the inherited listener, and the
            // modifications and flag are dropped. Nothing happens when baseListener is null.
            baseListener?.addOrDeleteProduct(count, item)
        }

        override fun discountClick(item: ProductModel) {
            // Opens the discount details dialog with the store id, product id and both store
            // models as arguments.
            DiscountedProductDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        "StoreId",
                        _storeModel?.id
                    )
                    putString(
                        "ProductId",
                        item.id
                    )
                    putParcelable(
                        "StoreModel",
                        _storeModel
                    )
                    putParcelable(
                        "StoreSettingsModel",
                        _storeSettingsModel
                    )
                }
            }.show(childFragmentManager, null)
        }

    }
    /**
     * The store id and mode passed in by the adapter are ignored; the request is built from the
     * activity's store model instead.
     */
    private val requestListener = object : WidgetAdapter.RequestListener {
        override fun bulkProductsByDepartmentRequest(
            storeId: String?,
            storeMode: String?,
            list: List<FilterBaseModel>
        ) {

            viewModel.getBulkProductsByDepartment(
                _storeModel?.id, ModeHelper.getMode(_storeModel)?.value, list
            )
        }


    }

    private val _openProductModificationPageListener =
        object : ProductCountingHelper.OpenProductModificationPage {
            // The storeModel argument is ignored in favor of the fragment's own model.
            override fun openPage(storeModel: StoreModel?, item: RecognizeProductModel) {
                ProductModificationsDetailsActivity.start(requireContext(), item, _storeModel, _storeSettingsModel)
            }
        }

    private val _openAuthenticationPageListener =
        object : ProductCountingHelper.OpenAuthenticationPage {
            override fun openPage() {
                AuthenticationActivity.start(requireContext())
            }
        }

    private val _openMaxValueDialogListener = object : ProductCountingHelper.OpenMaxValueDialog {
        override fun openDialog(maxValue: BigDecimal) {
            // Shows a dialog with an OK button whose message contains the maximum quantity as
            // BigDecimal text.
            DialogUtils.createDialogWithOkButton(
                getString(R.string.max_value),
                getString(R.string.max_value_is, maxValue.toString()),
                context
            )
        }

    }

    private val _onTextItemClickedListener: ProductCountingHelper.OnTextItemClicked =
        object : ProductCountingHelper.OnTextItemClicked {
            override fun onTextItemClicked(
                item: RecognizeProductModel,
                helper: ProductCountingHelper
            ) {
                // Hands the item, the activity and the helper to the inherited onTextItemClicked.
                this@HomeFragment.onTextItemClicked(item, requireActivity(), helper)
            }
        }

    private val _bannerClickListener = object : BannerSlideAdapter.OnBannerClickListener {
        override fun onItemClick(item: ActionModel?) {
            // Banner types other than LINK and FILTER do nothing.
            when (BannerActionType.findByValue(item?.type)) {
                BannerActionType.LINK -> {
                    // A null or empty link is ignored. The view intent is started only if some
                    // installed activity resolves it, so a link nothing can open does not crash.
                    val link: String = item?.link ?: return
                    if (link.isEmpty()) {
                        return
                    }
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(link)
                    if (intent.resolveActivity(requireActivity().packageManager) != null) {
                        requireActivity().startActivity(intent)
                    }
                }
                BannerActionType.FILTER -> {
                    // A filter with a department opens department products; otherwise the filter
                    // is passed to product search as its third argument.
                    if (item?.filter?.departmentId.isNullOrEmpty().not()) {
                        findNavController().navigate(
                            HomeFragmentDirections.actionNavStoreHomeToNavDepartmentProducts(
                                null,
                                _storeModel,
                                item?.filter
                            )
                        )
                    } else {
                        findNavController().navigate(
                            HomeFragmentDirections
                                .actionNavStoreHomeToNavSearchProducts(
                                    null,
                                    null,
                                    item?.filter
                                )
                        )
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Worked out again on each read from the isTablet boolean resource, so a tablet gets LARGE
     * widgets and everything else SMALL.
     */
    private val display: DisplayType
        get() = if (resources.getBoolean(R.bool.isTablet)) DisplayType.LARGE else DisplayType.SMALL

    private val _departmentClickListener = object : DepartmentAdapter.EventListener {
        override fun onItemClicked(model: DepartmentModel) {
            // Both checks ignore case. The "todayDealsId" id or a "virtual" type opens the sale
            // screen; any other department opens its product list with a filter that holds only
            // its id.
            if (model.id.equals("todayDealsId", ignoreCase = true) || model.type.equals(
                    "virtual",
                    ignoreCase = true
                )
            ) {
                findNavController().navigate(
                    HomeFragmentDirections.actionNavStoreHomeToNavSale(
                        _storeModel
                    )
                )
            } else {
                findNavController().navigate(
                    HomeFragmentDirections.actionNavStoreHomeToNavDepartmentProducts(
                        model.title,
                        _storeModel,
                        FilterModel(
                            departmentId = model.id
                        )
                    )
                )
            }
        }
    }


    /**
     * The class the base uses to create HomeViewModel.
     */
    override fun getViewModelType(): Class<HomeViewModel>
        = HomeViewModel::class.java

}
