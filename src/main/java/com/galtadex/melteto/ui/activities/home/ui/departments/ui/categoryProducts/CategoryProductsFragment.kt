/*
 * Shows a store department's products in a paged grid that the user can narrow by typing a search
 * and by picking tags. One FilterBaseModel holds both the search text and the tag ids. The search
 * watcher, the tag click listener and initView each write to it, then ask the view model for a
 * fresh paged load for the store and the current mode. Results come back through the view model's
 * live data, which initLiveData hands to the product and tag adapters. Adapter callbacks open
 * details, authentication or dialogs. While the fragment is resumed, a coroutine tied to the view
 * keeps the toolbar's cart badge in step with the cart.
 */
package com.galtadex.melteto.ui.activities.home.ui.departments.ui.categoryProducts

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.galtadex.melteto.R
import com.galtadex.melteto.authentication.base.views.activity.AuthenticationActivity
import com.galtadex.melteto.base.utils.DialogUtils
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.data.data_source.cart.CartEvent
import com.galtadex.melteto.data.data_source.cart.CartRepository
import com.galtadex.melteto.databinding.FragmentCategoryProductsBinding
import com.galtadex.melteto.presentation.store_details_main_tabs.StoreDetailsMainTabsViewModel
import com.galtadex.melteto.shared.helper.CurrencyLocalHelper
import com.galtadex.melteto.shared.helper.SearchHelper
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout
import com.galtadex.melteto.ui.activities.details.modificationProductDetails.ProductModificationsDetailsActivity
import com.galtadex.melteto.ui.activities.details.productDetails.ProductDetailsActivity
import com.galtadex.melteto.ui.activities.home.HomeActivity
import com.galtadex.melteto.ui.activities.home.HomeActivity.Companion.SPAN_COUNT_CATEGORIES
import com.galtadex.melteto.ui.adapters.loadingItemViewHolder.PostsLoadStateAdapter
import com.galtadex.melteto.ui.base.BaseRequestFragment
import com.galtadex.melteto.ui.fragments.DiscountedProductDetailsFragment
import io.melteto.layoutview.ObjectAdapter
import io.melteto.layoutview.ObjectAdapterType
import io.melteto.models.enum_.StoreMode
import io.melteto.models.extensions.hideSoftInput
import io.melteto.models.extensions.setCursorVisible
import io.melteto.models.models.homePageModels.FilterBaseModel
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel
import io.melteto.models.utils.ColorUtility
import io.melteto.models.utils.SpacesItemDecoration
import io.melteto.models.utils.registerMainLoading
import io.melteto.product.ProductCountingHelper
import io.melteto.product.ProductPagingAdapter
import java.math.BigDecimal
import java.text.NumberFormat
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The view model is scoped to this fragment, because getViewModelStoreOwner returns the fragment
 * itself.
 */
class CategoryProductsFragment :
    BaseRequestFragment<FragmentCategoryProductsBinding, CategoryProductsViewModel>() {

    private val args: CategoryProductsFragmentArgs by navArgs()

    /**
     * Built on first use with the helper's currency locale, then passed to the product adapter for
     * price text.
     */
    private val _numberFormat by lazy {
        NumberFormat.getCurrencyInstance(CurrencyLocalHelper.currencyLocale)
    }

    /**
     * Created on first access, so the login flag it gets is whether an access token was stored at
     * that moment. A later login does not change it for this adapter instance. A missing main
     * color falls back to black.
     */
    private val _adapter by lazy {
        ProductPagingAdapter(
            _storeModel,
            _storeSettingsModel,
            _productItemClickListener,
            productItemListener,
            _openProductModificationPageListener,
            _openAuthenticationPageListener,
            _openMaxValueDialogListener,
            _onTextItemClickedListener,
            false,
            !MelteToPrefs.accessToken.isNullOrEmpty(),
            ColorUtility.getColorOrBlack(_storeSettingsModel?.appearanceTheme?.mainColor),
            _numberFormat
        )
    }

    override fun getViewModelStoreOwner() = this

    /**
     * The cast requires the fragment to be hosted by HomeActivity; any other host throws here on
     * first access.
     */
    private val _storeModel: StoreModel? by lazy {
        (requireActivity() as HomeActivity).storeModel
    }

    private val _storeSettingsModel: StoreSettingsModel? by lazy {
        (requireActivity() as HomeActivity).storeSettingsModel
    }

    /**
     * Scoped to the activity, so it is shared with other fragments of HomeActivity; getMode reads
     * the selected store mode from it.
     */
    private val _viewModelStoreTabState: StoreDetailsMainTabsViewModel by lazy {
        ViewModelProvider(requireActivity()).get(StoreDetailsMainTabsViewModel::class.java)
    }

    /**
     * Tags can be selected several at a time; each click reaches _objectClickListener, which
     * reloads the products.
     */
    private val _tagAdapter: ObjectAdapter by lazy {
        ObjectAdapter(
            _objectClickListener,
            ObjectAdapterType.TAG,
            true,
            _storeSettingsModel
        ).apply {
            setMultipleSelected(true)
        }
    }

    /**
     * The one filter that every reload sends. It starts at offset 0 with limit 20, and its filter
     * is a copy of the navigation argument, so search and tag edits leave the argument itself
     * unchanged. If the argument has no filter, filter stays null and the later userSearch and
     * tagIds writes do nothing.
     */
    private val _filterModel: FilterBaseModel by lazy {
        FilterBaseModel(
            limit = 20,
            offset = 0,
            filter = args.filterModel?.copy(),
            needFilters = true
        )
    }

    override fun getStateLayout(): StateLayout = binding.stateLayout

    override fun getInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentCategoryProductsBinding =
        FragmentCategoryProductsBinding::inflate

    private val _searchHelper = SearchHelper()

    /**
     * Items with modifications open the modification page even when the user is not logged in.
     * Other items need a stored access token, or else authentication opens. A null
     * hasModifications counts as false.
     */
    private val _productItemClickListener =
        ProductPagingAdapter.OnProductClickListener { context, item ->
            if (item.hasModifications == true) {
                ProductModificationsDetailsActivity.start(
                    context,
                    item,
                    _storeModel,
                    _storeSettingsModel
                )
            } else {
                if (MelteToPrefs.accessToken
                        .isNullOrEmpty()
                ) AuthenticationActivity.start(context) else
                    ProductDetailsActivity.start(
                        context,
                        item,
                        _storeModel,
                        _storeSettingsModel
                    )
            }
        }

    private val productItemListener =
        object : ProductCountingHelper.ProductItemListener {
            override fun addOrDeleteProduct(
                count: BigDecimal,
                item: RecognizeProductModel,
                modifications: List<String>?,
                isModificationItem: Boolean?
            ) {
                // Only the count and item are forwarded; modifications and isModificationItem are
                // dropped. Nothing happens when baseListener is null.
                baseListener?.addOrDeleteProduct(count, item)
            }

            override fun discountClick(item: ProductModel) {
                // The discount details open as a dialog fragment in this fragment's child fragment
                // manager. They get the store and product ids and both store models in their
                // arguments.
                val discountedProductDetailsFragment = DiscountedProductDetailsFragment()
                val bundle = Bundle()
                bundle.putString("StoreId", _storeModel?.id)
                bundle.putString("ProductId", item.id)
                bundle.putParcelable("StoreModel", _storeModel)
                bundle.putParcelable("StoreSettingsModel", _storeSettingsModel)
                discountedProductDetailsFragment.arguments = bundle
                discountedProductDetailsFragment.show(childFragmentManager, null)
            }
        }

    /**
     * The lambda's own store parameter goes unused; the page opens with this fragment's store and
     * settings models.
     */
    private val _openProductModificationPageListener =
        ProductCountingHelper.OpenProductModificationPage { storeModel, item ->
            ProductModificationsDetailsActivity.start(
                requireContext(),
                item,
                _storeModel,
                _storeSettingsModel
            )
        }

    private val _openAuthenticationPageListener =
        ProductCountingHelper.OpenAuthenticationPage {
            AuthenticationActivity.start(requireContext())
        }

    private val _openMaxValueDialogListener =
        ProductCountingHelper.OpenMaxValueDialog {
            // The limit passed in is shown as text in the message.
            DialogUtils.createDialogWithOkButton(
                getString(R.string.max_value),
                getString(R.string.max_value_is, it.toString()),
                context
            )
        }

    private val _onTextItemClickedListener = object : ProductCountingHelper.OnTextItemClicked {
        override fun onTextItemClicked(
            item: RecognizeProductModel,
            productCountingHelper: ProductCountingHelper
        ) {
            // Forwards to the inherited handler, adding the hosting activity.
            this@CategoryProductsFragment.onTextItemClicked(
                item,
                requireActivity(),
                productCountingHelper
            )
        }
    }

    override fun initView(binding: FragmentCategoryProductsBinding, viewModel: CategoryProductsViewModel) {
        // Sets the empty state of the state layout: a search icon with the no-product title and
        // description.
        binding.stateLayout.setEmpty(
            StateLayout.EmptyModel(
                R.drawable.ic_search,
                getString(R.string.no_product_title),
                getString(R.string.no_product_desc)
            )
        )
        binding.root.setCursorVisible(binding.search)
        binding.toolbarCategoryProduct.textViewBack.visibility = View.VISIBLE
        // A null darkHeader counts as false, and a missing main color is passed as an empty
        // string.
        binding.toolbarCategoryProduct.textViewBack
            .setDarkMode(_storeSettingsModel?.appearanceTheme?.darkHeader == true)
        binding.toolbarCategoryProduct.textViewBack
            .setViewBackgroundColor(_storeSettingsModel?.appearanceTheme?.mainColor.orEmpty())
        binding.toolbarCategoryProduct.toolbarCartView
            .setIconColor(_storeSettingsModel?.appearanceTheme?.darkHeader == true)
        binding.toolbarCategoryProduct.toolbarCartView
            .setBackgroundColor(_storeSettingsModel?.appearanceTheme?.mainColor.orEmpty())

        binding.recyclerView.let { rv ->
            rv.adapter = _adapter.withLoadStateFooter(PostsLoadStateAdapter(_adapter))

            val gridLayoutManager =
                GridLayoutManager(rv.context, SPAN_COUNT_CATEGORIES).apply {
                    // Example: with SPAN_COUNT_CATEGORIES columns, each THEME_1 to THEME_3 product
                    // fills one cell. Any other view type fills a whole row.
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // product item view types take a single column, the rest span the full row
                            return when (_adapter.getItemViewType(position)) {
                                ProductPagingAdapter.THEME_1, ProductPagingAdapter.THEME_2, ProductPagingAdapter.THEME_3 -> 1

                                else -> SPAN_COUNT_CATEGORIES
                            }
                        }
                    }
                }

            rv.layoutManager = gridLayoutManager
            rv.addItemDecoration(SpacesItemDecoration(5, 3))
            rv.setHasFixedSize(true)
        }


        binding.search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // A search runs only when the text differs from the filter's stored search.
                // Setting the box to the text already stored triggers nothing. With a null filter
                // the stored value is null, so every change triggers.
                if (_filterModel.filter?.userSearch != s.toString()) {
                    // The cancel button shows only while there is text.
                    binding.searchCancel.visibility = if (s.toString().isEmpty()) View.GONE else View.VISIBLE

                    // Each search goes through the helper's delayed callback instead of loading on
                    // every keystroke.
                    _searchHelper.delayAndCancelOldRequestWithCallback {
                        textChanged(s, viewModel)
                    }
                }

            }
        })

        binding.searchCancel.setOnClickListener {
            // Clearing the text fires afterTextChanged with an empty string. That sets an empty
            // user search, hides the cancel button and reloads the grid.
            binding.search.text = null
            requireActivity().hideSoftInput()
        }


        binding.tagsRecyclerView.run {
            adapter = _tagAdapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        }
        // Results arrive through tagsLiveData, which initLiveData feeds into the tag adapter.
        viewModel.getTags()
        // While the main request reports true, the tag row is pinned. Any other value lets the row
        // scroll with the app bar.
        _adapter.registerMainLoading(viewModel.mainRequestLiveData) {
            if (it == true) {
                disableScroll()
            } else {
                enableScroll()
            }
        }

        // First load. listOfNotNull turns the non-null filter into a one-element list.
        viewModel.getBulkProductsByDepartmentWithPaging3(
            args.storeModel?.id,
            getMode()?.value,
            listOfNotNull(_filterModel)
        )
    }

    override fun initLiveData(viewModel: CategoryProductsViewModel) {
        viewModel.widgetProductsWithPaging3LiveData.observe(viewLifecycleOwner) {
            // submitData is given the fragment's lifecycle, not viewLifecycleOwner, which is the
            // owner used for the observers.
            _adapter.submitData(lifecycle, it)
        }
        viewModel.tagsLiveData.observe(viewLifecycleOwner) {
            _tagAdapter.submitList(it)
        }
    }

    // The cart collector of the last resume: the next resume replaces it, and it ends with the view.
    private var _cartJob: Job? = null

    override fun onResume() {
        super.onResume()
        // The header color and link color are applied on every resume; a missing color becomes
        // black.
        setupToolbarColors(
            ColorUtility.getColorOrBlack(_storeSettingsModel?.appearanceHeader?.color),
            ColorUtility.getColorOrBlack(_storeSettingsModel?.appearanceTheme?.linkColor)
        )
        // Cancelling first keeps a single cart collector when the fragment resumes again while its
        // view still exists.
        _cartJob?.cancel()
        _cartJob = viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a badge update still running when a newer cart event arrives.
            CartRepository.listenChanges().collectLatest {
                cartChangesCollector(it)
            }
        }
    }

    private val _objectClickListener =
        ObjectAdapter.OnCategoryAdapterClick { data ->
            val selectedCategories = viewModel.tagsLiveData.value?.filter {
                it.isSelected == true
            }?.mapNotNull {
                it.entityId
            }
            _filterModel.filter?.tagIds = selectedCategories

            // The loading hook is registered again on every tag click before the reload.
            _adapter.registerMainLoading(viewModel.mainRequestLiveData) {
                if (it == true) {
                    disableScroll()
                } else {
                    enableScroll()
                }
            }

            viewModel.getBulkProductsByDepartmentWithPaging3(
                args.storeModel?.id,
                getMode()?.value,
                listOfNotNull(_filterModel)
            )
        }

    fun enableScroll() {
        binding.tagsRecyclerView.run {
            // The cast requires the tag row to sit directly in an AppBarLayout.
            val params = layoutParams as AppBarLayout.LayoutParams
            // The tag row scrolls away when the list scrolls up and comes back as soon as it
            // scrolls down. Assigning layoutParams back is what applies the new flags.
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            layoutParams = params
        }
    }

    fun disableScroll() {
        binding.tagsRecyclerView.run {
            val params = layoutParams as AppBarLayout.LayoutParams
            // With no scroll flag the tag row stays in place while the list moves.
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            layoutParams = params
        }
    }

    override fun getViewModelType() = CategoryProductsViewModel::class.java

    /** The search box's text becomes the filter's user search, and the grid loads anew. */
    private fun textChanged(text: Editable?, viewModel: CategoryProductsViewModel) {
        // With a null filter the text is not stored, but the reload still runs with the old
        // filter.
        _filterModel.filter?.userSearch = text.toString()
        viewModel.getBulkProductsByDepartmentWithPaging3(
            args.storeModel?.id,
            getMode()?.value,
            listOfNotNull(_filterModel)
        )
    }

    /** A changed cart updates the toolbar's cart badge. */
    private fun cartChangesCollector(event: CartEvent) {
        if (event is CartEvent.CartInfoChanged) {
            // The badge count is read from the stored cart info, not from the event. A null count
            // is passed through as it is.
            binding.toolbarCategoryProduct.toolbarCartView.setProductCount(MelteToPrefs.cartInfo?.totalCount)
        }
    }

    fun getMode(): StoreMode? {
        // The mode selected in the shared tab state comes first. If any link in that chain is
        // null, the last mode stored in prefs is used. A value findByValue does not match gives
        // null, and the loads then send a null mode.
        return StoreMode.findByValue(
            _viewModelStoreTabState.subscribeToStoreDataState().value?.data?.peekContent()?.selectedMode
                ?: MelteToPrefs.lastSelectedMode
        )
    }

}
