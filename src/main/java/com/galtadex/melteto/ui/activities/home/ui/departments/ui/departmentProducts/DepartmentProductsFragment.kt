/*
 * Shows one department as a vertical list of widgets, with a horizontal row of tags above it that
 * narrows the list. initView styles the toolbar and wires the tag row, the clear-tags button and
 * the search bar. It then asks the view model for the department's widgets, passing the store id,
 * the store mode, the display size and the shared _filterModel. initLiveData either forwards to
 * the category page or fills _widgetAdapter, then pushes product pages that arrive separately,
 * keyed by adapter position, into the nested lists of rows on screen. Tag clicks and the clear
 * button both rewrite _filterModel.entityId, empty the widget list and reload it.
 */
package com.galtadex.melteto.ui.activities.home.ui.departments.ui.departmentProducts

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
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.galtadex.melteto.R
import com.galtadex.melteto.authentication.base.views.activity.AuthenticationActivity
import com.galtadex.melteto.base.utils.DialogUtils
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.data.data_source.cart.CartRepository
import com.galtadex.melteto.databinding.FragmentDepartmentProductsBinding
import com.galtadex.melteto.model.LayoutFilterModel
import com.galtadex.melteto.shared.enums.MultiSelectType
import com.galtadex.melteto.shared.helper.CurrencyLocalHelper
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout
import com.galtadex.melteto.ui.activities.details.modificationProductDetails.ProductModificationsDetailsActivity
import com.galtadex.melteto.ui.activities.details.productDetails.ProductDetailsActivity
import com.galtadex.melteto.ui.activities.home.HomeActivity
import com.galtadex.melteto.ui.base.BaseRequestFragment
import com.galtadex.melteto.ui.fragments.DiscountedProductDetailsFragment
import io.melteto.layoutview.BannerSlideAdapter
import io.melteto.layoutview.ObjectAdapter
import io.melteto.layoutview.ObjectAdapterType
import io.melteto.layoutview.WidgetAdapter
import io.melteto.models.enum_.BannerActionType
import io.melteto.models.enum_.DisplayType
import io.melteto.models.enum_.StoreMode
import io.melteto.models.enum_.WidgetType
import io.melteto.models.models.bannerModels.ActionModel
import io.melteto.models.models.homePageModels.FilterBaseModel
import io.melteto.models.models.homePageModels.FilterModel
import io.melteto.models.models.productModels.ObjectModel
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.utils.ColorUtility
import io.melteto.models.utils.PaginationScrollListener
import io.melteto.product.ProductCountingHelper
import io.melteto.product.ProductPagingAdapter
import java.math.BigDecimal
import java.text.NumberFormat
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DepartmentProductsFragment :
    BaseRequestFragment<FragmentDepartmentProductsBinding, DepartmentProductsViewModel>() {

    /**
     * Cast from the hosting activity, so this throws ClassCastException under any activity other
     * than HomeActivity. Being lazy, it is first read only after the fragment is attached.
     */
    val _storeModel by lazy {
        (requireActivity() as HomeActivity).storeModel
    }
    /**
     * May be null; every reader goes through ?. and falls back to black or false.
     */
    private val _storeSettingsModel by lazy {
        (requireActivity() as HomeActivity).storeSettingsModel
    }

    /**
     * Supplies departmentTitle, filterModel and storeModel from the navigation action that opened
     * this screen.
     */
    private val _args: DepartmentProductsFragmentArgs by navArgs()

    /**
     * Lazy on purpose: _objectClickListener is declared further down, so an eager initializer
     * would pass a null listener during construction.
     */
    private val _tagAdapter by lazy {
        ObjectAdapter(
            _objectClickListener,
            ObjectAdapterType.TAG,
            true,
            _storeSettingsModel
        )
    }
    /**
     * The theme's main color, or black when it is missing or unparseable; it tints the clear-tags
     * icon.
     */
    private val _colorMain by lazy {
        ColorUtility.getColorOrBlack(_storeSettingsModel?.appearanceTheme?.mainColor)
    }

    /**
     * The one filter object sent with every getDepartmentWidgets call; entityId holds the ids of
     * the currently selected tags.
     */
    private val _filterModel by lazy {
        LayoutFilterModel()
    }

    override fun getViewModelStoreOwner() = this

    override fun getViewModelType() = DepartmentProductsViewModel::class.java

    override fun getStateLayout(): StateLayout = binding.stateLayout

    override fun getInflater(): (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentDepartmentProductsBinding {
        return FragmentDepartmentProductsBinding::inflate
    }

    /**
     * Currency formatter for the locale chosen by CurrencyLocalHelper; it is handed to the widget
     * adapter.
     */
    private val _numberFormat by lazy {
        NumberFormat.getCurrencyInstance(CurrencyLocalHelper.currencyLocale)
    }
    /**
     * Lazy so that the listener fields declared below are already set when it is built. The login
     * state and lastSelectedMode are read once, at the first access, and stay fixed in this
     * adapter after that.
     */
    val _widgetAdapter: WidgetAdapter by lazy {
        WidgetAdapter(
            lifecycleScope,
            viewModel.widgetProductsLiveData,
            _storeModel,
            _storeSettingsModel,
            MelteToPrefs.accessToken.isNullOrEmpty().not(),
            ColorUtility.getColorOrBlack(_storeSettingsModel?.appearanceTheme?.mainColor),
            _numberFormat,
            MelteToPrefs.lastSelectedMode,
            requestListener,
            clickListener,
            productItemListener,
            _openProductModificationPageListener,
            _openAuthenticationPageListener,
            _openMaxValueDialogListener,
            _onTextItemClickedListener,
            bannerClickListener,
            null
        )
    }

    /**
     * LINK banners open their URL in an outside app. FILTER banners go either to a department page
     * or to the search page. Every other action type is ignored.
     */
    private val bannerClickListener = object : BannerSlideAdapter.OnBannerClickListener {
        override fun onItemClick(item: ActionModel?) {
            when (BannerActionType.findByValue(item?.type)) {
                BannerActionType.LINK -> item?.link?.let {
                    // Leaves only the let block, so an empty link does nothing.
                    if (it.isEmpty()) return@let
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(it)

                    }.also {
                        requireActivity().apply {
                            // Starts the intent only when some activity can handle it, which
                            // avoids ActivityNotFoundException.
                            if (it.resolveActivity(packageManager) != null) {
                                startActivity(it)
                            }
                        }
                    }
                }

                BannerActionType.FILTER -> {
                    // When the banner filter names a department, this same screen opens again for
                    // it through the self action. Otherwise search opens with just the filter.
                    if (item?.filter?.departmentId.isNullOrEmpty().not()) {
                        findNavController().navigate(
                            DepartmentProductsFragmentDirections.actionNavDepartmentProductsSelf(
                                null,
                                _storeModel,
                                item?.filter
                            )
                        )
                    } else findNavController().navigate(
                        DepartmentProductsFragmentDirections.actionNavDepartmentProductsToNavSearchProducts(
                            null,
                            null,
                            item?.filter
                        )
                    )
                }

                else -> {}
            }
        }

    }
    private val clickListener = object : WidgetAdapter.OnClickListener {
        override fun onDepartmentItemClicked(model: FilterModel?) {
            findNavController().navigate(
                DepartmentProductsFragmentDirections.actionNavDepartmentProductsToNavCategoryProducts(
                    _storeModel,
                    model
                )
            )
        }

        // The modifications check comes first, so such products open even for users who are not
        // logged in. Without a token, other products lead to login instead of the details page.
        override fun onProductItemClicked(item: RecognizeProductModel) {
            if (item.hasModifications) {
                val intent = Intent(context, ProductModificationsDetailsActivity::class.java)
                intent.putExtra("ProductId", item.id)
                intent.putExtra("StoreModel", _storeModel)
                intent.putExtra("StoreSettingsModel", _storeSettingsModel)
                requireActivity().startActivity(intent)
            } else if (MelteToPrefs.accessToken.isNullOrEmpty()) {
                AuthenticationActivity.start(requireContext())
            } else {
                ProductDetailsActivity.start(
                    requireContext(),
                    item,
                    _storeModel,
                    _storeSettingsModel
                )
            }
        }
    }

    /**
     * The storeId and storeMode passed in are ignored. The request uses this fragment's own store
     * id and current mode.
     */
    private val requestListener = object : WidgetAdapter.RequestListener {
        override fun bulkProductsByDepartmentRequest(
            storeId: String?,
            storeMode: String?,
            list: List<FilterBaseModel>
        ) {
            viewModel.getBulkProductsByDepartment(
                _storeModel?.id,
                mode?.value,
                list
            )
        }

    }

    /**
     * Passes only count and item to baseListener; modifications and isModificationItem are
     * dropped. When baseListener is null, nothing happens.
     */
    private val productItemListener = object : ProductCountingHelper.ProductItemListener {
        override fun addOrDeleteProduct(
            count: BigDecimal,
            item: RecognizeProductModel,
            modifications: List<String>?,
            isModificationItem: Boolean?
        ) {
            baseListener?.addOrDeleteProduct(count, item)
        }

        override fun discountClick(item: ProductModel) {
            // Shows the discount details as a child dialog, with the product and store models in
            // its arguments.
            DiscountedProductDetailsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("model", item)
                    putParcelable("StoreModel", _storeModel)
                    putParcelable("StoreSettingsModel", _storeSettingsModel)
                }
            }.show(childFragmentManager, null)
        }

    }

    /**
     * The store passed in is ignored; this fragment's own _storeModel and settings are sent.
     */
    private val _openProductModificationPageListener =
        object : ProductCountingHelper.OpenProductModificationPage {
            override fun openPage(
                storeModel: StoreModel?,
                item: RecognizeProductModel
            ) {
                ProductModificationsDetailsActivity.start(
                    requireContext(),
                    item,
                    _storeModel,
                    _storeSettingsModel
                )
            }
        }

    private val _openAuthenticationPageListener =
        object : ProductCountingHelper.OpenAuthenticationPage {
            override fun openPage() {
                AuthenticationActivity.start(requireContext())
            }
        }

    /**
     * BigDecimal.toString keeps the scale, so a limit of 5.00 shows as "5.00" in the message.
     */
    private val _openMaxValueDialogListener = object : ProductCountingHelper.OpenMaxValueDialog {
        override fun openDialog(maxValue: BigDecimal) {
            DialogUtils.createDialogWithOkButton(
                getString(R.string.max_value),
                getString(R.string.max_value_is, maxValue.toString()),
                context
            )
        }

    }

    /**
     * Hands the item, the activity and the counting helper to the inherited onTextItemClicked.
     */
    private val _onTextItemClickedListener = object : ProductCountingHelper.OnTextItemClicked {
        override fun onTextItemClicked(
            item: RecognizeProductModel,
            helper: ProductCountingHelper
        ) {
            onTextItemClicked(item, requireActivity(), helper)
        }

    }

    /**
     * disableScroll runs before the first request, so the tag bar stays fixed until widgets arrive
     * and the observer calls enableScroll.
     */
    override fun initView(
        binding: FragmentDepartmentProductsBinding,
        viewModel: DepartmentProductsViewModel
    ) {
        with(binding) {
            toolbarDepartmentProduct.toolbarTitle.text = _args.departmentTitle
            toolbarDepartmentProduct.textViewBack.visibility = View.VISIBLE
            // Missing theme values fall back to a light header.
            toolbarDepartmentProduct.textViewBack.setDarkMode(
                _storeSettingsModel?.appearanceTheme?.darkHeader ?: false
            )
            toolbarDepartmentProduct.textViewBack.setViewBackgroundColor(
                _storeSettingsModel?.appearanceTheme?.mainColor.orEmpty()
            )
            toolbarDepartmentProduct.toolbarCartView.setIconColor(
                _storeSettingsModel?.appearanceTheme?.darkHeader ?: false
            )
            toolbarDepartmentProduct.toolbarCartView.setBackgroundColor(
                _storeSettingsModel?.appearanceTheme?.mainColor.orEmpty()
            )

            tagsRecyclerView.adapter = _tagAdapter
            tagsRecyclerView.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // Pill outline for the clear-tags button: 1 px stroke, transparent fill and a 20f
            // corner radius.
            removeTags.background = GradientDrawable().apply {
                setStroke(1, ContextCompat.getColor(requireContext(), R.color.spindle))
                setColor(Color.TRANSPARENT)
                cornerRadius = 20f
            }
            // SRC_ATOP paints the icon's opaque pixels in the main color.
            removeTags.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    _colorMain,
                    BlendModeCompat.SRC_ATOP
                )

            removeTags.setOnClickListener {
                // Unselects every tag in place and refreshes each row by its index; if no tags are
                // loaded, nothing changes.
                viewModel.tagLiveData.value?.forEachIndexed { index, model ->
                    model.isSelected = false
                    _tagAdapter.notifyItemChanged(index)
                }
                // Clearing the ids sends the reload without any tag filter.
                _filterModel.entityId.clear()
                // Emptied as in the tag path, so rows of the filtered list do not show.
                _widgetAdapter.submitList(listOf())
                // A fresh map, so positions marked visible for the old list do not carry over to
                // the new one.
                _widgetAdapter.visiblePositions = mutableMapOf()
                viewModel.getDepartmentWidgets(
                    _storeModel?.id,
                    _args.filterModel?.departmentId,
                    mode?.value,
                    display.value,
                    _filterModel
                )
            }

            // The is_econo flag decides whether the search bar shows. Search keeps this
            // department's id and title.
            if (resources.getBoolean(R.bool.is_econo)) {
                binding.searchLayout.visibility = View.VISIBLE
                binding.searchLayout.setOnClickListener {
                    findNavController().navigate(DepartmentProductsFragmentDirections.actionNavDepartmentProductsToNavSearchProducts(
                        _args.filterModel?.departmentId, _args.departmentTitle, null
                    ))
                }
            } else {
                binding.searchLayout.visibility = View.GONE
            }
            disableScroll()

            viewModel.getDepartmentWidgets(
                _storeModel?.id,
                _args.filterModel?.departmentId,
                mode?.value,
                display.value,
                _filterModel
            )
        }
    }

    override fun initLiveData(viewModel: DepartmentProductsViewModel) {

        viewModel.departmentWidgets.observe(viewLifecycleOwner) {

            enableScroll()

            // A department with a single category and no banners opens the category page directly
            if (
                it.categories.size == 1 &&
                (it.layout ?: listOf()).none { WidgetType.findByValue(it.widget) == WidgetType.BANNER_CONTAINER }
            ) {
                // popUpTo with inclusive true removes this screen from the back stack, so Back
                // skips past it. The models come from _args here, not from the activity.
                findNavController().navigate(
                    DepartmentProductsFragmentDirections.actionNavDepartmentProductsToNavCategoryProducts(
                        _args.storeModel,
                        _args.filterModel
                    ), NavOptions.Builder().setPopUpTo(R.id.nav_department_products, true).build(),
                )
                // Returns before the adapter is attached, so the widget list is never shown in
                // this case.
                binding.fragmentContainer.visibility = View.VISIBLE
                return@observe
            }
            _widgetAdapter.submitList(it.layout)
            // The adapter and the layout manager are set again on every emission, after the list
            // has been submitted.
            binding.recyclerView.adapter = _widgetAdapter
            binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            binding.recyclerView.setHasFixedSize(true)
        }

        // Each entry maps an adapter position string to that widget's product state. For example,
        // the key "3" looks up the view at position 3; its value's own key, if numeric, marks that
        // position in visiblePositions. Non-numeric keys are skipped.
        viewModel.widgetProductsLiveData.observe(viewLifecycleOwner) {
            it.entries.forEach { map ->
                map.value.key?.toIntOrNull()?.also { value ->
                    _widgetAdapter.visiblePositions[value] = true
                }
                map.key.toIntOrNull()?.also { key ->
                    val view =
                        (binding.recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(key)
                    val recyclerView =
                        view?.findViewById<RecyclerView>(R.id.recycler_view)
                    val progressBar =
                        view?.findViewById<ProgressBar>(R.id.loading)
                    if (recyclerView != null) {
                        map.value.also { product ->
                            progressBar?.visibility =
                                if (product.requesting) View.VISIBLE else View.GONE
                            (recyclerView.adapter as ProductPagingAdapter).submitData(
                                viewLifecycleOwner.lifecycle,
                                PagingData.from(product.products)
                            )
                            recyclerView.apply {
                                // Removes the listener added by earlier emissions, so each row
                                // keeps exactly one pager.
                                clearOnScrollListeners()
                                addOnScrollListener(
                                    PaginationScrollListener(
                                        object : PaginationScrollListener.ScrollListener {
                                            override fun loadMoreItems() {
                                                // Asks for the next page of this row, passing its
                                                // position key and the product state it currently
                                                // holds.
                                                viewModel.loadMoreWidgetProducts(
                                                    _storeModel?.id,
                                                    mode?.value,
                                                    key,
                                                    product
                                                )
                                            }
                                        },
                                        false
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        viewModel.tagLiveData.observe(viewLifecycleOwner) {
            _tagAdapter.submitList(it)
        }

        // Only a TAG field switches the tag row to multiple selection; other fields are ignored.
        viewModel.multiSelectLiveData.observe(viewLifecycleOwner) {
            when (MultiSelectType.findByValue(it.filterField)) {
                MultiSelectType.TAG -> _tagAdapter.setMultipleSelected(true)
                else -> {}
            }
        }

    }

    // The cart collector of the last resume: the next resume replaces it, and it ends with the view.
    private var _cartJob: Job? = null

    /**
     * The toolbar takes the header color from the settings and the link color from the store, each
     * black when missing.
     */
    override fun onResume() {
        super.onResume()
        setupToolbarColors(
            ColorUtility.getColorOrBlack(_storeSettingsModel?.appearanceHeader?.color),
            ColorUtility.getColorOrBlack(_storeModel?.appearanceTheme?.linkColor)
        )

        // Cancelling first keeps a single collector after repeated resumes. The view lifecycle
        // scope also stops it when the view is destroyed.
        _cartJob?.cancel()
        _cartJob = viewLifecycleOwner.lifecycleScope.launch {
            // The emitted value is not used; each change reads the total again from
            // MelteToPrefs.cartInfo.
            CartRepository.listenChanges().collectLatest {
                binding.toolbarDepartmentProduct.toolbarCartView.setProductCount(MelteToPrefs.cartInfo?.totalCount)
            }
        }
    }

    /**
     * With SCROLL and ENTER_ALWAYS, the tag bar scrolls away when the list moves down and comes
     * back on any upward scroll.
     */
    private fun enableScroll() {
        val params: AppBarLayout.LayoutParams =
            binding.tagsLayout.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags =
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        // The params must be set again for the new flags to take effect.
        binding.tagsLayout.layoutParams = params
    }

    private fun disableScroll() {
        val params: AppBarLayout.LayoutParams =
            binding.tagsLayout.layoutParams as AppBarLayout.LayoutParams
        // NO_SCROLL pins the tag bar in place.
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        binding.tagsLayout.layoutParams = params
    }

    /**
     * Uses the saved mode, or Pickup when none is saved. findByValue may return null, so callers
     * pass mode?.value.
     */
    val mode
        get() = StoreMode.findByValue(MelteToPrefs.lastSelectedMode ?: StoreMode.Pickup.value)

    /**
     * Read again on each call, from the isTablet resource: LARGE on tablets, SMALL otherwise.
     */
    private val display
        get() = if (resources.getBoolean(R.bool.isTablet)) DisplayType.LARGE else DisplayType.SMALL

    /**
     * Ignores the clicked data and reads the selection flags stored in tagLiveData. For example,
     * with tags A (selected, id "a"), B (not selected) and C (selected, null id), entityId becomes
     * ["a"], since mapNotNull drops null ids.
     */
    private val _objectClickListener = object : ObjectAdapter.OnCategoryAdapterClick {
        override fun onClick(data: ObjectModel?) {
            val list = viewModel.tagLiveData.value?.filter {
                it.isSelected == true
            }?.mapNotNull {
                it.entityId
            }
            // Cleared before refilling; when tagLiveData has no value, the filter ends up empty.
            _filterModel.entityId.clear()
            list?.forEach {
                _filterModel.entityId.add(it)
            }

            // The list and the visible positions are emptied before the reload, as with the
            // clear-tags button.
            _widgetAdapter.submitList(listOf())
            _widgetAdapter.visiblePositions = mutableMapOf()
            viewModel.getDepartmentWidgets(
                _storeModel?.id,
                _args.filterModel?.departmentId,
                mode?.value,
                display.value,
                _filterModel
            )
        }
    }

}
