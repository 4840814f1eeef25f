/*
 * Shows a store's product search screen: a paged product grid filtered by free text, a scanned
 * barcode, the selected category and any selected tags, plus a per-user list of past searches.
 * Every way of changing the query (typing, a history entry, a scan, a category or tag click,
 * clearing) edits the one shared _filterModel and then calls getList, which copies the current
 * category and tag selection into it and asks SearchViewModel for a new paging stream. The widgets
 * observer runs the same steps once the search widgets have loaded. The paged data arrives through
 * widgetProductsWithPaging3LiveData and is submitted to _adapter. While the view is resumed, cart
 * changes redraw the grid.
 */
package com.galtadex.melteto.ui.activities.home.ui.search

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.paging.CombinedLoadStates
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import com.pixplicity.easyprefs.library.Prefs
import com.galtadex.melteto.R
import com.galtadex.melteto.authentication.base.views.activity.AuthenticationActivity
import com.galtadex.melteto.base.utils.DialogUtils
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.data.data_source.cart.CartRepository
import com.galtadex.melteto.databinding.FragmentSearchBinding
import com.galtadex.melteto.presentation.store_details_main_tabs.StoreDetailsMainTabsViewModel
import com.galtadex.melteto.presentation.store_details_main_tabs.state.StoreTabDataState
import com.galtadex.melteto.shared.enums.MultiSelectType
import com.galtadex.melteto.shared.helper.CurrencyLocalHelper
import com.galtadex.melteto.shared.wigets.DrawableClickListener
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout
import com.galtadex.melteto.ui.activities.details.modificationProductDetails.ProductModificationsDetailsActivity
import com.galtadex.melteto.ui.activities.details.productDetails.ProductDetailsActivity
import com.galtadex.melteto.ui.activities.home.HomeActivity
import com.galtadex.melteto.ui.adapters.SearchHistoryAdapter
import com.galtadex.melteto.ui.adapters.loadingItemViewHolder.PostsLoadStateAdapter
import com.galtadex.melteto.ui.base.BaseRequestFragment
import com.galtadex.melteto.ui.fragments.DiscountedProductDetailsFragment
import com.galtadex.melteto.utility.data.DataState
import io.melteto.layoutview.ObjectAdapter
import io.melteto.layoutview.ObjectAdapterType
import io.melteto.models.enum_.DisplayType
import io.melteto.models.enum_.StoreMode
import io.melteto.models.extensions.addOnItemChangeScrollToTop
import io.melteto.models.extensions.hideSoftInput
import io.melteto.models.extensions.setCursorVisible
import io.melteto.models.models.homePageModels.FilterBaseModel
import io.melteto.models.models.homePageModels.FilterModel
import io.melteto.models.models.productModels.ObjectModel
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel
import io.melteto.models.utils.ColorUtility
import io.melteto.models.utils.registerMainLoading
import io.melteto.models.utils.SpacesItemDecoration
import io.melteto.product.ProductCountingHelper
import io.melteto.product.ProductPagingAdapter
import java.math.BigDecimal
import java.text.NumberFormat
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchFragment : BaseRequestFragment<FragmentSearchBinding, SearchViewModel>() {

    /**
     * Lazy navigation arguments; the get* helpers below read them inside try/catch, so a missing
     * or unreadable argument gives null instead of an exception.
     */
    private val _args: SearchFragmentArgs by navArgs()
    /**
     * Scoped to the activity, not to this fragment, so it is the same instance the store tabs use;
     * getMode reads the selected store mode from it.
     */
    private val _viewModelStoreTabState: StoreDetailsMainTabsViewModel by lazy {
        ViewModelProvider(
            requireActivity()
        )[StoreDetailsMainTabsViewModel::class.java]
    }

    /**
     * Both store models are read from the hosting activity on first use, so the fragment must be
     * attached to a HomeActivity before any of them is touched.
     */
    private val _storeModel: StoreModel? by lazy {
        (requireActivity() as HomeActivity).storeModel
    }

    private val _storeSettingsModel: StoreSettingsModel? by lazy {
        (requireActivity() as HomeActivity).storeSettingsModel
    }

    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        return this
    }

    override fun getStateLayout(): StateLayout {
        return binding.stateLayout
    }

    /**
     * Currency formatter for prices, built once from the app's currency locale and handed to the
     * product adapter.
     */
    private val _numberFormat: NumberFormat by lazy {
        NumberFormat.getCurrencyInstance(CurrencyLocalHelper.currencyLocale)
    }

    private val _colorMain: Int by lazy {
        ColorUtility.getColorOrBlack(_storeSettingsModel?.appearanceTheme?.mainColor)
    }

    /**
     * The single query object that every fetch sends: one page holds 20 items starting at offset
     * 0, with the total count requested. Initial values come from the navigation arguments; for
     * example a tag id t1 and a search text x give tagIds [t1] and search x, while a null tag id
     * gives an empty list through listOfNotNull. Later actions only change its filter fields in
     * place.
     */
    private val _filterModel: FilterBaseModel by lazy {
        FilterBaseModel(
            limit = 20,
            offset = 0,
            filter = FilterModel(
                tagIds = listOfNotNull(getTagId()),
                search = getSearchText()
            ),
            withTotal = true
        )
    }

    /**
     * The paging adapter for the product grid. The logged-in flag is read from the access token
     * once, when the adapter is first created, and is not recomputed later.
     */
    private val _adapter: ProductPagingAdapter by lazy {
        ProductPagingAdapter(
            _storeModel,
            _storeSettingsModel,
            _productItemClickListener,
            _productItemListener,
            _openProductModificationPageListener,
            _openAuthenticationPageListener,
            _openMaxValueDialogListener,
            _onTextItemClickedListener,
            false,
            !MelteToPrefs.accessToken.isNullOrEmpty(),
            ColorUtility.getColorOrBlack(_storeSettingsModel?.appearanceTheme?.mainColor),
            numberFormat = _numberFormat
        )
    }

    private val _searchAdapter: SearchHistoryAdapter by lazy {
        SearchHistoryAdapter()
    }

    /**
     * Category and tag chips share one click listener, which only triggers a refetch; getList then
     * reads which items are selected.
     */
    private val _categoryAdapter: ObjectAdapter by lazy {
        ObjectAdapter(
            _objectClickListener, ObjectAdapterType.CATEGORY,
            true, _storeSettingsModel
        )
    }

    private val _tagAdapter: ObjectAdapter by lazy {
        ObjectAdapter(
            _objectClickListener, ObjectAdapterType.TAG, true, _storeSettingsModel
        )
    }

    /**
     * Load-state listener from the most recent fetch, kept so the next fetch can detach it before
     * attaching a new one and the adapter holds only one.
     */
    private var _stateListener: Function1<CombinedLoadStates, Unit>? = null

    override fun getInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentSearchBinding {
        return FragmentSearchBinding::inflate
    }

    override fun initView(binding: FragmentSearchBinding, viewModel: SearchViewModel) {
        // The back button is hidden when the stored flag pref_partner_is_one_store is true;
        // INVISIBLE keeps its space in the toolbar layout.
        binding.toolbarSearch.textViewBack.visibility =
            if (Prefs.getBoolean("pref_partner_is_one_store", false)) {
                View.INVISIBLE
            } else
                View.VISIBLE
        binding.toolbarSearch.textViewBack.setDarkMode(
            _storeSettingsModel?.appearanceTheme?.darkHeader ?: false
        )
        binding.toolbarSearch.textViewBack.setViewBackgroundColor(
            _storeSettingsModel?.appearanceTheme?.mainColor ?: ""
        )
        binding.toolbarSearch.toolbarCartView.setIconColor(
            _storeSettingsModel?.appearanceTheme?.darkHeader ?: false
        )
        binding.toolbarSearch.toolbarCartView.setBackgroundColor(
            _storeSettingsModel?.appearanceTheme?.mainColor ?: ""
        )
        // The toolbar title shows the department id argument when there is one, otherwise the
        // generic search label.
        binding.toolbarSearch.toolbarTitle.text =
            getDepartmentId() ?: getString(R.string.search)
        // Empty-state text is built with an empty name at start.
        setupEmptyState(binding, "")
        binding.root.setCursorVisible(binding.search)
        // Loading and error rows come from a footer adapter around the product adapter.
        binding.recyclerView.adapter =
            _adapter.withLoadStateFooter(PostsLoadStateAdapter(_adapter))

        val gridLayoutManager =
            GridLayoutManager(binding.recyclerView.context, HomeActivity.SPAN_COUNT_CATEGORIES)

        // View types 1-3 take a single cell, everything else spans the whole row
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (_adapter.getItemViewType(position)) {
                    ProductPagingAdapter.THEME_1, ProductPagingAdapter.THEME_2, ProductPagingAdapter.THEME_3,
                    -> 1

                    else -> HomeActivity.SPAN_COUNT_CATEGORIES
                }
            }
        }

        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.addItemDecoration(
            SpacesItemDecoration(
                5,
                3,
            )
        )
        binding.recyclerView.setHasFixedSize(true)
        binding.historyRecyclerView.apply {
            adapter = _searchAdapter
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
        }

        binding.categoryRecyclerView.apply {
            adapter = _categoryAdapter
            layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        }
        binding.tagsRecyclerView.apply {
            adapter = _tagAdapter
            layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        }

        // Outlined, transparent pill behind the clear-tags button, tinted with the store's main
        // colour below.
        binding.removeTags.background = GradientDrawable().apply {
            setStroke(1, ContextCompat.getColor(requireContext(), R.color.spindle))
            setColor(Color.TRANSPARENT)
            cornerRadius = 20f
        }
        binding.removeTags.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                _colorMain,
                BlendModeCompat.SRC_ATOP
            )
        )
        // Clears every tag selection in place, notifies each changed row, then refetches; getList
        // then finds no selected tags, so tagIds becomes an empty list.
        binding.removeTags.setOnClickListener {
            viewModel.tagLiveData.value?.forEachIndexed { pos, model ->
                model.isSelected = false
                _tagAdapter.notifyItemChanged(pos)
            }
            getList()
        }

        binding.search.apply {
            setText(getSearchText())
            setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_search_18),
                null,
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_barcode),
                null
            )
            // Only a tap on the right-hand barcode icon does anything: it opens the scanner, whose
            // result arrives in _zxingActivityResultLauncher.
            setDrawableClickListener(object : DrawableClickListener {
                override fun onClick(target: DrawableClickListener.DrawablePosition?) {
                    when (target) {
                        DrawableClickListener.DrawablePosition.RIGHT -> {
                            _zxingActivityResultLauncher.launch(
                                ScanOptions().createScanIntent(requireContext())
                            )
                        }
                        else -> {}
                    }
                }
            })
            // While the field has focus, the stored past searches for the current user id are
            // shown together with the cancel button; moving focus to focusedView elsewhere hides
            // both again through the else branch.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    binding.historyRecyclerView.visibility = View.VISIBLE
                    binding.searchCancel.visibility = View.VISIBLE

                    val history =
                        MelteToPrefs.getLastSearches(MelteToPrefs.getUserSecureData()?.userId)?.toList()

                    _searchAdapter.submitList(history)
                } else {
                    binding.historyRecyclerView.visibility = View.GONE
                    binding.searchCancel.visibility = View.GONE
                }
            }
            // Only the keyboard's search action is handled; returning true consumes it, and any
            // other action returns false and falls through to the default handling.
            setOnEditorActionListener { _, id, _ ->
                var handled = false
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    val searchKey = binding.search.text.toString()
                    // Non-empty keys are added to history. History is stored as a set, so repeats
                    // collapse: with [a, b] stored, searching a again gives {a, b} and no order is
                    // kept.
                    if (searchKey.isNotEmpty()) {
                        val history =
                            MelteToPrefs.getLastSearches(MelteToPrefs.getUserSecureData()?.userId)
                                ?.toMutableList()
                                ?: mutableListOf()

                        history.add(searchKey)
                        MelteToPrefs.setLastSearches(
                            MelteToPrefs.getUserSecureData()?.userId,
                            history.toHashSet()
                        )
                    }
                    // Moving focus away both closes the keyboard and hides the history list
                    // through the focus listener.
                    binding.focusedView.requestFocus()
                    requireActivity().hideSoftInput()
                    handled = true

                    // A typed search replaces any barcode search, since upcSearch is cleared. An
                    // empty key is not saved but is still sent, and a new fetch starts.
                    _filterModel.filter?.userSearch = searchKey
                    _filterModel.filter?.upcSearch = null
                    getList()
                }
                handled
            }
        }

        // Clears the text and both text and barcode search terms, then refetches so the list shows
        // results for category and tags only.
        binding.searchCancel.setOnClickListener {
            if (binding.search.text.isNullOrEmpty().not()) {
                binding.search.text = null
            }

            requireActivity().hideSoftInput()
            binding.focusedView.requestFocus()

            _filterModel.filter?.userSearch = null
            _filterModel.filter?.upcSearch = null
            getList()
        }

        // Picking a history entry runs the same search as typing it, without adding it to history
        // again.
        _searchAdapter.setOnItemClickListener {
            binding.search.setText(it)

            requireActivity().hideSoftInput()
            binding.focusedView.requestFocus()

            _filterModel.filter?.userSearch = it
            _filterModel.filter?.upcSearch = null
            getList()
        }

        // Removes every stored entry equal to the tapped one, writes the remaining set back for
        // the current user and shows the new list at once.
        _searchAdapter.setOnRemoveItemClickListener { removed ->
            val history =
                MelteToPrefs.getLastSearches(MelteToPrefs.getUserSecureData()?.userId)
                    ?.toMutableList() ?: mutableListOf()

            history.filter {
                it != removed
            }.let {
                MelteToPrefs.setLastSearches(
                    MelteToPrefs.getUserSecureData()?.userId,
                    it.toHashSet()
                )
                _searchAdapter.submitList(it)
            }
        }

        _adapter.addOnItemChangeScrollToTop(binding.recyclerView)
        _categoryAdapter.addOnItemChangeScrollToTop(binding.categoryRecyclerView)
        _tagAdapter.addOnItemChangeScrollToTop(binding.tagsRecyclerView)

        // Loads the search widgets for this store, department and mode, sized for phone or tablet;
        // the widgets observer in initLiveData starts the first product fetch once they arrive.
        viewModel.getSearchWidgets(
            _storeModel?.id,
            getDepartmentId(),
            getMode()?.value,
            getDisplay().value, null
        )
    }

    override fun initLiveData(viewModel: SearchViewModel) {
        viewModel.widgetProductsWithPaging3LiveData.observe(viewLifecycleOwner) {
            // Each new PagingData replaces the previous stream in the adapter; submitData is tied
            // to the fragment's lifecycle.
            _adapter.submitData(lifecycle, it)
        }

        // Runs the same steps as getList: copies the selected category and tags into the filter,
        // swaps the load-state listener and requests products. It does not register the
        // scroll-to-top hook.
        viewModel.widgets.observe(viewLifecycleOwner) {
            // Only the first selected category counts; its action filter gives both the department
            // id and the category id.
            val departmentId = viewModel.categoryLiveData.value?.firstOrNull {
                it.isSelected == true
            }?.action?.filter?.departmentId

            val categoryId = viewModel.categoryLiveData.value?.firstOrNull {
                it.isSelected == true
            }?.action?.filter?.categoryId

            val tags = viewModel.tagLiveData.value?.filter {
                it.isSelected == true
            }?.mapNotNull {
                it.entityId
            }


            _filterModel.filter?.apply {
                this.departmentId = departmentId
                this.categoryId = categoryId
                this.tagIds = tags
            }

            _stateListener?.let {
                _adapter.removeLoadStateListener(it)
            }

            _stateListener = registerMainLoading(_adapter, viewModel.mainRequestLiveData) {
                if (it) {
                    disableScroll()
                } else {
                    enableScroll()
                }
            }

            viewModel.getBulkProductsByDepartmentWithPaging3(
                _storeModel?.id,
                getDepartmentId(),
                getMode()?.value,
                listOfNotNull(_filterModel)
            )
        }

        viewModel.categoryLiveData.observe(viewLifecycleOwner) {
            _categoryAdapter.submitList(it)
        }

        // Marks each tag selected when its entity id is already in the filter, so the chips match
        // the current query; the value stays null when the filter has no tag list. The tag row is
        // hidden when there are no tags.
        viewModel.tagLiveData.observe(viewLifecycleOwner) { tags ->
            tags.forEach {
                it.isSelected = _filterModel.filter?.tagIds?.contains(it.entityId)
            }
            binding.tagsLayout.isVisible = tags.isNotEmpty()
            _tagAdapter.submitList(tags)
        }

        viewModel.multiSelectLiveData.observe(viewLifecycleOwner) {
            // Only the TAG multi-select setting is applied; any other value leaves the adapters
            // unchanged.
            when (MultiSelectType.findByValue(it.filterField)) {
                MultiSelectType.TAG -> {
                    _tagAdapter.setMultipleSelected(true)
                }

                else -> {}
            }
        }
    }

    // The cart collector of the last resume: the next resume replaces it, and it ends with the view.
    private var _cartJob: Job? = null

    override fun onResume() {
        super.onResume()
        // Toolbar colours come from the header colour in the store settings and the link colour in
        // the store model, each passed through ColorUtility.getColorOrBlack.
        setupToolbarColors(
            ColorUtility.getColorOrBlack(_storeSettingsModel?.appearanceHeader?.color),
            ColorUtility.getColorOrBlack(_storeModel?.appearanceTheme?.linkColor)
        )

        _cartJob?.cancel()
        // Any cart change redraws every visible product card, so item counts stay in step with the
        // cart; collectLatest drops a pending redraw if a newer change arrives.
        _cartJob = viewLifecycleOwner.lifecycleScope.launch {
            CartRepository.listenChanges()
                .collectLatest {
                    _adapter.notifyDataSetChanged()
                }
        }
    }

    /**
     * Sets the empty-state picture, title and message; name is inserted into the message string.
     */
    private fun setupEmptyState(binding: FragmentSearchBinding, name: String) {
        binding.stateLayout.setEmpty(
            StateLayout.EmptyModel(
                R.drawable.ic_empty_completed,
                getString(R.string.no_product_title),
                getString(R.string.txt_search_is_empty, name)
            )
        )
    }

    /**
     * Lets the object header scroll off and come back as soon as the user scrolls up. The params
     * must be assigned back to the view for the new flags to take effect.
     */
    fun enableScroll() {
        val params = binding.objectLayout.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
            AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        binding.objectLayout.layoutParams = params
    }

    /**
     * Pins the object header in place; used while the main request is loading, per
     * registerMainLoading's callback.
     */
    fun disableScroll() {
        val params = binding.objectLayout.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        binding.objectLayout.layoutParams = params
    }

    private val _productItemClickListener =
        object : ProductPagingAdapter.OnProductClickListener {
            // Products with modifications open their modification page even without login; all
            // others need an access token and open login when there is none.
            override fun onItemClick(context: Context, item: RecognizeProductModel) {
                if (item.hasModifications) {
                    ProductModificationsDetailsActivity.start(
                        context,
                        item,
                        _storeModel,
                        _storeSettingsModel
                    )
                } else {
                    if (MelteToPrefs.accessToken.isNullOrEmpty()) {
                        AuthenticationActivity.start(context)
                    } else {
                        ProductDetailsActivity.start(
                            context,
                            item,
                            _storeModel,
                            _storeSettingsModel
                        )
                    }
                }
            }
        }

    private val _productItemListener =
        object : ProductCountingHelper.ProductItemListener {
            // Only the count and item are forwarded; the modifications list and isModificationItem
            // flag are not passed on, and nothing happens when baseListener is null.
            override fun addOrDeleteProduct(
                count: BigDecimal,
                item: RecognizeProductModel,
                modifications: List<String>?,
                isModificationItem: Boolean?,
            ) {
                baseListener?.addOrDeleteProduct(
                    count,
                    item,
                )
            }

            // Opens the discount details dialog with the store and product ids and both store
            // models as arguments, shown through childFragmentManager so it belongs to this
            // fragment.
            override fun discountClick(item: ProductModel) {
                DiscountedProductDetailsFragment().apply {
                    val bundle = Bundle()
                    bundle.putString("StoreId", _storeModel?.id)
                    bundle.putString("ProductId", item.id)
                    bundle.putParcelable("StoreModel", _storeModel)
                    bundle.putParcelable("StoreSettingsModel", _storeSettingsModel)
                    arguments = bundle
                }.show(childFragmentManager, null)
            }
        }

    private val _openProductModificationPageListener =
        object : ProductCountingHelper.OpenProductModificationPage {
            // The storeModel parameter is not used; the page opens with this fragment's own store
            // models.
            override fun openPage(storeModel: StoreModel?, item: RecognizeProductModel) {
                requireContext().let { context ->
                    ProductModificationsDetailsActivity.start(
                        context,
                        item,
                        _storeModel,
                        _storeSettingsModel
                    )
                }
            }
        }

    private val _openAuthenticationPageListener =
        object : ProductCountingHelper.OpenAuthenticationPage {
            override fun openPage() {
                requireContext().let {
                    AuthenticationActivity.start(it)
                }
            }
        }

    private val _openMaxValueDialogListener =
        object : ProductCountingHelper.OpenMaxValueDialog {
            override fun openDialog(maxValue: BigDecimal) {
                DialogUtils.createDialogWithOkButton(
                    getString(R.string.max_value),
                    getString(R.string.max_value_is, maxValue.toString()),
                    context
                )
            }
        }

    private val _onTextItemClickedListener =
        object : ProductCountingHelper.OnTextItemClicked {
            override fun onTextItemClicked(
                item: RecognizeProductModel,
                helper: ProductCountingHelper
            ) {
                onTextItemClicked(item, requireActivity(), helper)
            }
        }

    /**
     * The clicked item is ignored; any category or tag click refetches with the selection as it
     * now stands.
     */
    private val _objectClickListener =
        object : ObjectAdapter.OnCategoryAdapterClick {
            override fun onClick(data: ObjectModel?) {
                getList()
            }
        }

    /**
     * Uses the mode selected in the shared store tab state when present, otherwise the last mode
     * saved in preferences; the result is null when neither matches a StoreMode.
     */
    private fun getMode(): StoreMode? {
        val value: DataState<StoreTabDataState>? =
            _viewModelStoreTabState.subscribeToStoreDataState().value

        return StoreMode.findByValue(
            value?.data?.peekContent()?.selectedMode
                ?: MelteToPrefs.lastSelectedMode
        )
    }

    /**
     * The isTablet boolean resource chooses the display size sent with the widget request.
     */
    private fun getDisplay(): DisplayType {
        return if (requireContext().resources.getBoolean(R.bool.isTablet)) {
            DisplayType.LARGE
        } else {
            DisplayType.SMALL
        }
    }

    private fun getTagId(): String? {
        return try {
            _args.filterModel?.tagId
        } catch (e: Exception) {
            null
        }
    }

    private fun getDepartmentId(): String? {
        return try {
            _args.departmentId
        } catch (e: Exception) {
            null
        }
    }

    private fun getSearchText(): String? {
        return try {
            _args.filterModel?.search
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires
     * before the fragment is created. contents is null when nothing was scanned, and then nothing
     * changes. A scan sets the barcode term and refetches; the typed userSearch keeps its previous
     * value.
     */
    private val _zxingActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        val scanResult: ScanIntentResult =
            ScanContract().parseResult(result.resultCode, result.data)
        if (scanResult.contents != null) {
            binding.search.setText(scanResult.contents)
            _filterModel.filter?.upcSearch = scanResult.contents
            getList()
        }
    }

    /**
     * Rebuilds the query from the current UI selection and starts a new paging request. Entry
     * point for every search, scan, clear and chip click. Untagged selections give an empty tag
     * list, and no selected category gives null department and category ids.
     */
    fun getList() {
        val departmentId = viewModel.categoryLiveData.value?.firstOrNull {
            it.isSelected == true
        }?.action?.filter?.departmentId

        val categoryId = viewModel.categoryLiveData.value?.firstOrNull {
            it.isSelected == true
        }?.action?.filter?.categoryId

        val tags = viewModel.tagLiveData.value?.filter {
            it.isSelected == true
        }?.mapNotNull {
            it.entityId
        }


        _filterModel.filter?.apply {
            this.departmentId = departmentId
            this.categoryId = categoryId
            this.tagIds = tags
        }

        _adapter.addOnItemChangeScrollToTop(binding.recyclerView)

        _stateListener?.let {
            _adapter.removeLoadStateListener(it)
        }

        // The old listener was removed just above, so only this new one reacts to load states: a
        // true flag pins the header and false lets it scroll again.
        _stateListener = registerMainLoading(_adapter, viewModel.mainRequestLiveData) {
            if (it) {
                disableScroll()
            } else {
                enableScroll()
            }
        }

        // The department id here is always the navigation argument. The one from the selected
        // category only goes into the filter itself.
        viewModel.getBulkProductsByDepartmentWithPaging3(
            _storeModel?.id,
            getDepartmentId(),
            getMode()?.value,
            listOfNotNull(_filterModel)
        )
    }

    override fun getViewModelType(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }
}
