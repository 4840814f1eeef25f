/*
 * Shows a sale screen: a vertical list of widgets loaded through SaleViewModel, with horizontal
 * category and tag strips above it. initView sets up the adapters and sends the first
 * getSaleWidgets request. initLiveData then feeds each widget list, each widget's product page,
 * and the category and tag lists into their adapters. Selected tags are copied into the shared
 * filterModel, which empties the widget list and requests widgets again; the remove-tags button
 * clears that selection the same way. Listener objects handed to WidgetAdapter and ObjectAdapter
 * turn clicks into navigation, activity starts, dialogs or base-listener calls, and the app bar
 * strip stays pinned until the first widget list arrives.
 */
package com.galtadex.melteto.ui.activities.home.ui.sales

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.pixplicity.easyprefs.library.Prefs
import com.galtadex.melteto.R
import com.galtadex.melteto.authentication.base.views.activity.AuthenticationActivity
import com.galtadex.melteto.base.utils.DialogUtils
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.base.views.components.DynamicResources
import com.galtadex.melteto.data.data_source.cart.CartRepository
import com.galtadex.melteto.databinding.FragmentSaleBinding
import com.galtadex.melteto.model.LayoutFilterModel
import com.galtadex.melteto.presentation.store_details_main_tabs.StoreDetailsMainTabsViewModel
import com.galtadex.melteto.shared.enums.EntityType
import com.galtadex.melteto.shared.enums.MultiSelectType
import com.galtadex.melteto.shared.helper.CurrencyLocalHelper
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout
import com.galtadex.melteto.ui.activities.details.modificationProductDetails.ProductModificationsDetailsActivity
import com.galtadex.melteto.ui.activities.details.productDetails.ProductDetailsActivity
import com.galtadex.melteto.ui.activities.home.HomeActivity
import com.galtadex.melteto.ui.base.BaseRequestFragment
import com.galtadex.melteto.ui.fragments.DiscountedProductDetailsFragment
import io.melteto.layoutview.DepartmentAdapter
import io.melteto.layoutview.ObjectAdapter
import io.melteto.layoutview.ObjectAdapterType
import io.melteto.layoutview.WidgetAdapter
import io.melteto.models.enum_.BannerActionType
import io.melteto.models.enum_.DisplayType
import io.melteto.models.enum_.StoreMode
import io.melteto.models.models.departmentModels.DepartmentModel
import io.melteto.models.models.homePageModels.FilterBaseModel
import io.melteto.models.models.homePageModels.FilterModel
import io.melteto.models.models.productModels.ObjectModel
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

class SaleFragment : BaseRequestFragment<FragmentSaleBinding, SaleViewModel>() {

    /**
     * Read from the host activity on first access and cached by lazy, so it assumes the host is a
     * HomeActivity (otherwise the cast throws) and keeps the first value it sees for the
     * fragment's lifetime.
     */
    private val storeModel: StoreModel? by lazy { (requireActivity() as HomeActivity).storeModel }
    private val storeSettingsModel: StoreSettingsModel? by lazy { (requireActivity() as HomeActivity).storeSettingsModel }
    /**
     * Scoped to the activity rather than this fragment, so its state is shared with other
     * fragments of the same activity; here it is only read by the mode getter.
     */
    private val viewModelStoreTabState: StoreDetailsMainTabsViewModel by lazy {
        ViewModelProvider(requireActivity())[StoreDetailsMainTabsViewModel::class.java]
    }

    /**
     * Category and tag adapters share categoryClickListener, which tells their clicks apart by
     * each item's entity type, not by which adapter raised them.
     */
    private val categoryAdapter by lazy {
        ObjectAdapter(categoryClickListener, ObjectAdapterType.CATEGORY, false, storeSettingsModel)
    }
    private val tagAdapter by lazy {
        ObjectAdapter(
            categoryClickListener,
            ObjectAdapterType.TAG,
            true,
            storeSettingsModel
        )
    }
    /**
     * Filter sent with every getSaleWidgets call; its entityId list holds the selected tag ids and
     * is rebuilt on each tag click and emptied by remove-tags.
     */
    private val filterModel: LayoutFilterModel by lazy { LayoutFilterModel() }
    private val numberFormat: NumberFormat by lazy {
        NumberFormat.getCurrencyInstance(
            CurrencyLocalHelper.currencyLocale
        )
    }
    /**
     * Main theme color resolved once through ColorUtility.getColorOrBlack; used to tint the
     * remove-tags icon.
     */
    private val colorMain: Int by lazy {
        ColorUtility.getColorOrBlack(
            storeSettingsModel?.appearanceTheme?.mainColor,
        )
    }

    /**
     * Asks the base fragment to scope SaleViewModel to this fragment, unlike the activity-scoped
     * viewModelStoreTabState.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner
        = this
    override fun getStateLayout(): StateLayout
        = binding.stateLayout

    override fun getInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentSaleBinding
        = FragmentSaleBinding::inflate

    override fun getViewModelType(): Class<SaleViewModel>
        = SaleViewModel::class.java

    /**
     * Built lazily on first use in initView, so the login flag and MelteToPrefs.lastSelectedMode
     * are captured once at that point; later changes to either do not reach this adapter.
     */
    private val widgetAdapter: WidgetAdapter by lazy {
        WidgetAdapter(
            lifecycleScope,
            viewModel.widgetProductsLiveData,
            storeModel,
            storeSettingsModel,
            !MelteToPrefs.accessToken.isNullOrEmpty(),
            DynamicResources.appBaseColor,
            numberFormat,
            MelteToPrefs.lastSelectedMode,
            requestListener,
            clickListener,
            productItemListener,
            openProductModificationPageListener,
            openAuthenticationPageListener,
            openMaxValueDialogListener,
            onTextItemClickedListener,
            null,
            departmentClickListener
        )
    }

    override fun initView(binding: FragmentSaleBinding, viewModel: SaleViewModel) {
        // INVISIBLE rather than GONE keeps the back button's space, so the title does not shift
        // when the preference hides it.
        binding.toolbarSale.textViewBack.visibility =
            if (Prefs.getBoolean("pref_partner_is_one_store", false)) View.INVISIBLE
            else View.VISIBLE
        binding.toolbarSale.textViewBack.setDarkMode(storeSettingsModel?.appearanceTheme?.darkHeader == true)
        binding.toolbarSale.textViewBack.setViewBackgroundColor(storeSettingsModel?.appearanceTheme?.mainColor.orEmpty())
        binding.toolbarSale.toolbarCartView.setIconColor(storeSettingsModel?.appearanceTheme?.darkHeader == true)
        binding.toolbarSale.toolbarCartView.setBackgroundColor(storeSettingsModel?.appearanceTheme?.mainColor.orEmpty())
        binding.toolbarSale.toolbarTitle.text = getString(R.string.sale)

        binding.recyclerView.adapter = widgetAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        binding.categoryRecyclerView.adapter = categoryAdapter
        binding.categoryRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        binding.tagsRecyclerView.adapter = tagAdapter
        binding.tagsRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Outline-only pill: a 1px stroke, a transparent fill and a 20f corner radius.
        binding.removeTags.background = GradientDrawable().apply {
            setStroke(1, ContextCompat.getColor(requireContext(), R.color.spindle))
            setColor(Color.TRANSPARENT)
            cornerRadius = 20f
        }
        binding.removeTags.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(colorMain, BlendModeCompat.SRC_ATOP)
        )
        // Deselects every tag in place and redraws it, clears the tag filter, then empties the
        // widget list and its visible positions before requesting again, so rows and positions
        // from the old response do not mix with the new one.
        binding.removeTags.setOnClickListener {
            viewModel.tagLiveData.value?.forEachIndexed { index, objectModel ->
                objectModel.isSelected = false
                tagAdapter.notifyItemChanged(index)
            }
            filterModel.entityId.clear()
            widgetAdapter.submitList(listOf())
            widgetAdapter.visiblePositions = mutableMapOf()
            viewModel.getSaleWidgets(
                storeModel?.id,
                mode?.value,
                display.value,
                filterModel
            )
        }


        // Pins the category strip until the first widgets emission; the widgets observer calls
        // enableScroll.
        disableScroll()
        viewModel.getSaleWidgets(
            storeModel?.id,
            mode?.value,
            display.value,
            filterModel
        )
    }

    /**
     * Recomputed on each access: the selected mode from the shared tab state, or the last saved
     * mode when that is absent, mapped through StoreMode.findByValue and therefore nullable.
     */
    private val mode: StoreMode?
        get() = StoreMode.findByValue(
            viewModelStoreTabState.subscribeToStoreDataState().value?.data?.peekContent()
                ?.selectedMode
                ?: MelteToPrefs.lastSelectedMode
        )

    /**
     * Chosen from the isTablet resource boolean, so tablets ask for LARGE widgets and phones for
     * SMALL.
     */
    private val display: DisplayType
        get() = if (resources.getBoolean(R.bool.isTablet)) DisplayType.LARGE else DisplayType.SMALL

    override fun initLiveData(viewModel: SaleViewModel) {
        // Each emission replaces the whole widget list and releases the app bar strip to scroll.
        viewModel.widgets.observe(viewLifecycleOwner) {
            widgetAdapter.submitList(it.layout)
            enableScroll()
        }
        // Each entry is keyed by a widget's row position as a string. A numeric value key is
        // recorded as a visible position, and the entry key picks the row to update. Only rows
        // laid out on screen are updated: for entry "3", row 3 must be visible for its nested
        // recycler_view and loading bar to be found.
        viewModel.widgetProductsLiveData.observe(viewLifecycleOwner) {
            it.forEach { entry ->
                entry.value.key.toIntOrNull()?.let { last ->
                    widgetAdapter.visiblePositions[last] = true
                }
                // A non-numeric key skips only this entry, not the rest of the map.
                val position: Int = entry.key.toIntOrNull() ?: return@forEach
                val layoutManager =
                    binding.recyclerView.layoutManager as LinearLayoutManager
                val view = layoutManager.findViewByPosition(position)
                val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view)
                val loadingProgress = view?.findViewById<ProgressBar>(R.id.loading)
                if (recyclerView != null) {
                    val products = entry.value
                    loadingProgress?.isVisible = products.requesting
                    // Assumes every widget row's nested list uses ProductPagingAdapter; any other
                    // adapter makes this cast throw.
                    val productPagingAdapter = recyclerView.adapter as ProductPagingAdapter
                    // PagingData.from wraps the entire current product list as one static page, so
                    // every emission resubmits all loaded products rather than appending the new
                    // page.
                    productPagingAdapter.submitData(
                        this.viewLifecycleOwner.lifecycle,
                        PagingData.from(products.products)
                    )
                    // Clearing first leaves exactly one pagination listener per nested list, bound
                    // to this emission's products object; without it every emission would add
                    // another listener and each would request the next page.
                    recyclerView.clearOnScrollListeners()
                    recyclerView.addOnScrollListener(
                        PaginationScrollListener(
                            // Loads the next page of this widget's products
                            object : PaginationScrollListener.ScrollListener {
                                // Uses the position and products captured from this emission, so
                                // the view model knows which widget to extend and from what state.
                                override fun loadMoreItems() {
                                    viewModel.loadMoreWidgetProducts(
                                        storeModel?.id,
                                        mode?.value,
                                        position,
                                        products
                                    )
                                }

                                // Read on each call from the captured object, so it reflects that
                                // object's current flags.
                                override fun isLastPage(): Boolean = products.isLastPage

                                override fun isLoading(): Boolean = products.requesting
                            },
                            false
                        )
                    )
                }
            }
        }

        viewModel.categoryLiveData.observe(viewLifecycleOwner) {
            categoryAdapter.submitList(it)
        }

        viewModel.tagLiveData.observe(viewLifecycleOwner) {
            // Hides the whole tag row when the list is null or empty.
            binding.tagsLayout.visibility =
                if (!it.isNullOrEmpty()) View.VISIBLE else View.GONE
            tagAdapter.submitList(it)
        }

        viewModel.multiSelectLiveData.observe(viewLifecycleOwner) {
            // Only ever turns multi-select on, and only when filterField maps to TAG; nothing here
            // turns it back off.
            if (MultiSelectType.findByValue(it.filterField) == MultiSelectType.TAG) {
                tagAdapter.setMultipleSelected(true)
            }
        }
    }

    // The cart collector of the last resume: the next resume replaces it, and it ends with the view.
    private var cartJob: Job? = null

    override fun onResume() {
        super.onResume()
        // Header color for the background and the store's link color for content, each resolved
        // through getColorOrBlack.
        setupToolbarColors(
            ColorUtility.getColorOrBlack(storeSettingsModel?.appearanceHeader?.color),
            ColorUtility.getColorOrBlack(storeModel?.appearanceTheme?.linkColor)
        )
        cartJob?.cancel()
        cartJob = viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest redraws every widget row on each cart change so the product counts
            // shown stay in step with the cart.
            CartRepository.listenChanges().collectLatest {
                widgetAdapter.notifyDataSetChanged()
            }
        }
    }

    private val departmentClickListener = object : DepartmentAdapter.EventListener {
        override fun onItemClicked(model: DepartmentModel) {
            // An id of todayDealsId or a type of virtual, compared ignoring case, reopens this
            // sale screen; any other department opens its product list with a filter holding only
            // its id.
            if (model.id.equals("todayDealsId", ignoreCase = true) ||
                model.type.equals("virtual", ignoreCase = true)
            ) {
                findNavController().navigate(
                    SaleFragmentDirections.actionNavSaleSelf()
                )
            } else {
                findNavController().navigate(
                    SaleFragmentDirections.actionNavSaleToNavDepartmentProducts(
                        model.title,
                        storeModel,
                        FilterModel(departmentId = model.id)
                    )
                )
            }
        }
    }

    /**
     * SCROLL with ENTER_ALWAYS lets the strip scroll away with the list and return on any downward
     * scroll; the params are reassigned so the layout applies the new flags.
     */
    private fun enableScroll() {
        val params = binding.objectLayout.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS)
        binding.objectLayout.layoutParams = params

    }

    private fun disableScroll() {
        val params = binding.objectLayout.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        binding.objectLayout.layoutParams = params
    }

    private val clickListener = object : WidgetAdapter.OnClickListener {
        override fun onDepartmentItemClicked(model: FilterModel?) {
            // Opens the department list only when a department id is set and no category id is.
            // For example, departmentId "5" with categoryId "" goes there, while categoryId "7" or
            // a null model goes to category products.
            if (!model?.departmentId.isNullOrEmpty() && model?.categoryId.isNullOrEmpty()) {
                findNavController().navigate(
                    SaleFragmentDirections.actionNavSaleToNavDepartmentProducts(
                        null,
                        storeModel,
                        model
                    )
                )
            } else {
                findNavController().navigate(
                    SaleFragmentDirections.actionNavSaleToNavCategoryProducts(
                        storeModel,
                        model
                    )
                )
            }
        }

        override fun onProductItemClicked(item: RecognizeProductModel) {
            // Checked in order: products with modifications open their page without a login check,
            // then a missing access token opens authentication, and only then do plain product
            // details open.
            if (item.hasModifications) {
                val intent = Intent(context, ProductModificationsDetailsActivity::class.java)
                intent.putExtra("ProductId", item.id)
                intent.putExtra("StoreModel", storeModel)
                intent.putExtra("StoreSettingsModel", storeSettingsModel)
                requireActivity().startActivity(intent)
            } else if (MelteToPrefs.accessToken.isNullOrEmpty()) {
                AuthenticationActivity.start(requireContext())
            } else {
                ProductDetailsActivity.start(
                    requireContext(), item, storeModel,
                    storeSettingsModel
                )
            }
        }

    }

    private val productItemListener = object : ProductCountingHelper.ProductItemListener {
        override fun addOrDeleteProduct(
            count: BigDecimal,
            item: RecognizeProductModel,
            modifications: List<String>?,
            isModificationItem: Boolean?
        ) {
            // Only count and item are passed to baseListener; the modifications list and
            // isModificationItem are not.
            baseListener?.addOrDeleteProduct(count, item)
        }

        override fun discountClick(item: ProductModel) {
            // Shown through childFragmentManager, so the dialog belongs to this fragment; it gets
            // the store and product ids plus both store models as arguments.
            val discountedProductFragment = DiscountedProductDetailsFragment()
            val bundle = Bundle().apply {
                putString("StoreId", storeModel?.id)
                putString("ProductId", item.id)
                putParcelable("StoreModel", storeModel)
                putParcelable("StoreSettingsModel", storeSettingsModel)
            }
            discountedProductFragment.arguments = bundle
            discountedProductFragment.show(childFragmentManager, null)
        }
    }
    private val requestListener = object : WidgetAdapter.RequestListener {
        override fun bulkProductsByDepartmentRequest(
            storeId: String?,
            storeMode: String?,
            list: List<FilterBaseModel>
        ) {
            // Uses the fragment's own store id and current mode instead of the storeId and
            // storeMode arguments.
            viewModel.getBulkProductsByDepartment(
                storeModel?.id,
                this@SaleFragment.mode?.value,
                list
            )
        }

    }

    private val openProductModificationPageListener =
        object : ProductCountingHelper.OpenProductModificationPage {
            override fun openPage(storeModel: StoreModel?, item: RecognizeProductModel) {
                // Passes the fragment's storeModel, qualified with this@SaleFragment, instead of
                // the storeModel argument.
                ProductModificationsDetailsActivity.start(
                    requireContext(),
                    item,
                    this@SaleFragment.storeModel,
                    storeSettingsModel
                )
            }
        }

    private val openAuthenticationPageListener =
        object : ProductCountingHelper.OpenAuthenticationPage {
            override fun openPage() {
                AuthenticationActivity.start(requireContext())
            }
        }

    private val openMaxValueDialogListener = object : ProductCountingHelper.OpenMaxValueDialog {
        override fun openDialog(maxValue: BigDecimal) {
            // Shows the limit as maxValue.toString(), so it appears in BigDecimal's plain form,
            // not through numberFormat.
            DialogUtils.createDialogWithOkButton(
                getString(R.string.max_value),
                getString(R.string.max_value_is, maxValue.toString()),
                context
            )
        }
    }

    private val onTextItemClickedListener = object : ProductCountingHelper.OnTextItemClicked {
        override fun onTextItemClicked(
            item: RecognizeProductModel,
            helper: ProductCountingHelper
        ) {
            // Calls the fragment's own onTextItemClicked with the host activity and the helper
            // that raised the click.
            onTextItemClicked(item, requireActivity(), helper)
        }
    }

    private val categoryClickListener = object : ObjectAdapter.OnCategoryAdapterClick {
        override fun onClick(data: ObjectModel?) {
            // Entities other than CATEGORY and TAG, and action types other than LINK and FILTER,
            // are ignored.
            if (EntityType.findByValue(data?.entity) == EntityType.CATEGORY) {
                val action = data?.action
                when (BannerActionType.findByValue(action?.type)) {
                    BannerActionType.LINK -> {
                        // Opens the link only when it is non-empty and some activity can handle
                        // it, so startActivity cannot fail with no handler.
                        if (action?.link?.isEmpty() == false) {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(action.link)
                            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                                requireActivity().startActivity(intent)
                            }
                        }
                    }
                    // Examples: departmentId "12", categoryId "0" and search "" open department
                    // products. categoryId "4", departmentId "0" or a null search open category
                    // products. A non-numeric departmentId passes the first test, because null is
                    // not 0L.
                    BannerActionType.FILTER -> {
                        // A zero category id with an empty search opens the department list, unless the department id is zero too
                        if (action?.filter?.departmentId?.toLongOrNull() != 0L && action?.filter?.categoryId?.toLongOrNull() == 0L && action.filter?.search?.isEmpty() == true) {
                            findNavController().navigate(
                                SaleFragmentDirections.actionNavSaleToNavDepartmentProducts(
                                    null, storeModel, action.filter
                                )
                            )
                        } else {
                            findNavController().navigate(
                                SaleFragmentDirections.actionNavSaleToNavCategoryProducts(
                                    storeModel, action?.filter
                                )
                            )
                        }

                    }
                    else -> {}
                }

            } else if (EntityType.findByValue(data?.entity) == EntityType.TAG) {
                // Collects the entity ids of every tag marked selected at click time, dropping
                // null ids. It then rebuilds the filter from them and repeats the same
                // clear-and-reload as remove-tags.
                val tags = viewModel.tagLiveData.value?.filter { it.isSelected == true }?.mapNotNull {
                    it.entityId
                }
                filterModel.entityId.clear()
                tags?.forEach {
                    filterModel.entityId.add(it)
                }
                widgetAdapter.submitList(listOf())
                widgetAdapter.visiblePositions = mutableMapOf()
                viewModel.getSaleWidgets(
                    storeModel?.id,
                    mode?.value,
                    display.value,
                    filterModel
                )
            }
        }
    }

}
