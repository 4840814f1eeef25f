/*
 * Shows the "buy it again" products in a paged two-column grid, styles the toolbar from the store
 * settings held by the hosting HomeActivity, and keeps the toolbar cart badge in step with cart
 * events. initView builds the empty state and toolbar, attaches the lazily built adapter, and then
 * either marks the screen empty for guests or asks the view model to load paged products.
 * initLiveData feeds each PagingData into the adapter. onResume recolors the toolbar and restarts
 * the cart listener. Cart, detail and dialog actions from grid items come back through the
 * listener objects.
 */
package com.galtadex.melteto.ui.activities.home.ui.buyItAgain

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import com.pixplicity.easyprefs.library.Prefs
import com.galtadex.melteto.R
import com.galtadex.melteto.authentication.base.views.activity.AuthenticationActivity
import com.galtadex.melteto.base.utils.DialogUtils
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.base.views.components.DynamicResources
import com.galtadex.melteto.data.data_source.cart.CartEvent
import com.galtadex.melteto.data.data_source.cart.CartRepository
import com.galtadex.melteto.databinding.EconoFragmentBuyItAgainBinding
import com.galtadex.melteto.shared.helper.CurrencyLocalHelper
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout
import com.galtadex.melteto.ui.activities.details.modificationProductDetails.ProductModificationsDetailsActivity
import com.galtadex.melteto.ui.activities.details.productDetails.ProductDetailsActivity
import com.galtadex.melteto.ui.activities.home.HomeActivity
import com.galtadex.melteto.ui.base.BaseRequestFragment
import com.galtadex.melteto.ui.fragments.DiscountedProductDetailsFragment
import io.melteto.models.enum_.StoreMode
import io.melteto.models.models.RequestState
import io.melteto.models.models.homePageModels.FilterBaseModel
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel
import io.melteto.models.utils.ColorUtility
import io.melteto.models.utils.registerMainLoading
import io.melteto.product.ProductCountingHelper
import io.melteto.product.ProductPagingAdapter
import java.math.BigDecimal
import java.text.NumberFormat
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Fragment showing the "buy it again" products in a paged two-column grid,
 * loaded through a [ProductPagingAdapter].
 * Handles product interactions like clicking, adding/removing from cart, and viewing modifications.
 */
class BuyItAgainFragment : BaseRequestFragment<EconoFragmentBuyItAgainBinding, BuyItAgainViewModel>() {

    /**
     * Both store values are read from the host on first access, so the host must be a
     * HomeActivity: the cast throws otherwise, and requireActivity throws if they are read before
     * the fragment is attached.
     */
    private val _storeModel: StoreModel? by lazy { (requireActivity() as HomeActivity).storeModel }
    private val _storeSettingsModel: StoreSettingsModel? by lazy { (requireActivity() as HomeActivity).storeSettingsModel }

    /**
     * Built once, on first use, for the locale given by CurrencyLocalHelper, and shared with the
     * adapter for price text.
     */
    private val _numberFormat by lazy {
        NumberFormat.getCurrencyInstance(CurrencyLocalHelper.currencyLocale)
    }

    /**
     * The adapter is lazy, so the listener properties declared below it are already set when it is
     * first built in initView; an eager initializer would pass them as null.
     */
    private val _adapter by lazy {
        // A null or empty token counts as a guest. This is read only once, when the adapter is
        // built, so a later login does not change the flag the adapter holds.
        val isGuest = MelteToPrefs.accessToken.isNullOrEmpty()
        ProductPagingAdapter(
            _storeModel,
            _storeSettingsModel,
            _productItemClickListener,
            _productItemListener,
            _isUserAuthenticated = !isGuest,
            _baseColor = DynamicResources.appBaseColor,
            numberFormat = _numberFormat,
            _openMaxValueDialogListener = _openMaxValueDialogListener,
            _onTextItemClickedListener = _onTextItemClickedListener
        )
    }

    /**
     * listOfNotNull drops a null result here, so the request then gets an empty filter list.
     */
    private val _filterModel: FilterBaseModel? by lazy { filterModelInitializer() }

    // Listener for clicks on a product item.
    private val _productItemClickListener = object : ProductPagingAdapter.OnProductClickListener {
        override fun onItemClick(context: Context, item: RecognizeProductModel) {
            // Items with modifications open the modification screen even for guests; other items
            // need a token and send guests to authentication instead.
            if (item.hasModifications)
                ProductModificationsDetailsActivity.start(context, item, _storeModel, _storeSettingsModel)
            else
                if (MelteToPrefs.accessToken.isNullOrEmpty()) AuthenticationActivity.start(context) else
                    ProductDetailsActivity.start(context, item, _storeModel, _storeSettingsModel)
        }
    }

    // Listener for product-related events like adding/deleting from cart.
    private val _productItemListener = object : ProductCountingHelper.ProductItemListener {
        override fun addOrDeleteProduct(
            count: BigDecimal,
            item: RecognizeProductModel,
            modifications: List<String>?,
            isModificationItem: Boolean?
        ) {
            // Only the count and item are forwarded, so the modifications and isModificationItem
            // arguments are ignored here. With no baseListener the call does nothing.
            baseListener?.addOrDeleteProduct(count, item)
        }

        override fun discountClick(item: ProductModel) {
            val discountedProductDetailsFragment = DiscountedProductDetailsFragment()
            val args = Bundle()
            // The keys are plain strings and must match what DiscountedProductDetailsFragment
            // expects. The store id is null when the host has no store model.
            args.putString("StoreId", _storeModel?.id)
            args.putString("ProductId", item.id)
            args.putParcelable("StoreModel", _storeModel)
            args.putParcelable("StoreSettingsModel", _storeSettingsModel)
            discountedProductDetailsFragment.arguments = args
            // Showing it with childFragmentManager ties the dialog to this fragment's lifecycle.
            discountedProductDetailsFragment.show(childFragmentManager, null)
        }
    }

    // Listener that shows a dialog with the maximum allowed quantity for a product.
    private val _openMaxValueDialogListener = object : ProductCountingHelper.OpenMaxValueDialog {
        override fun openDialog(maxValue: BigDecimal) {
            // The limit is put into the message text with BigDecimal.toString.
            DialogUtils.createDialogWithOkButton(
                getString(R.string.max_value),
                getString(R.string.max_value_is, maxValue.toString()),
                context
            )
        }
    }

    // Listener for clicks on text items within a product item.
    private val _onTextItemClickedListener = object : ProductCountingHelper.OnTextItemClicked {
        override fun onTextItemClicked(
            item: RecognizeProductModel,
            helper: ProductCountingHelper
        ) {
            // Hands the item to the base class handler, together with the host activity and the
            // counting helper that raised the click.
            onTextItemClicked(item, requireActivity(), helper)
        }
    }

    override fun getViewModelType(): Class<BuyItAgainViewModel> =
        BuyItAgainViewModel::class.java

    /**
     * The view model is scoped to this fragment, so its paging state lasts only as long as the
     * fragment does.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner = this

    override fun getStateLayout(): StateLayout = binding.stateLayout

    override fun getInflater(): (LayoutInflater, ViewGroup?, Boolean) -> EconoFragmentBuyItAgainBinding =
        EconoFragmentBuyItAgainBinding::inflate

    override fun initView(
        binding: EconoFragmentBuyItAgainBinding,
        viewModel: BuyItAgainViewModel
    ) {
        // This is shown when the main request state is EMPTY, for example for guests or when there
        // are no products.
        binding.stateLayout.setEmpty(StateLayout.EmptyModel(
            R.drawable.ic_buy_it_again_empty,
            null,
            getString(R.string.buy_it_again_empty_view_text),
            "#9CA7B5"
        ))
        binding.toolbar.textViewBack.apply {
            // The back button is hidden but keeps its space when the store flag is set. The flag
            // defaults to false, so the button shows.
            isInvisible = Prefs.getBoolean("pref_partner_is_one_store", false)
            // Without an appearance theme this falls back to a light header and an empty color
            // string.
            setDarkMode(_storeSettingsModel?.appearanceTheme?.darkHeader ?: false)
            setViewBackgroundColor(_storeSettingsModel?.appearanceTheme?.mainColor ?: "")
        }
        binding.toolbar.toolbarCartView.apply {
            setIconColor(_storeSettingsModel?.appearanceTheme?.darkHeader ?: false)
            setBackgroundColor(_storeSettingsModel?.appearanceTheme?.mainColor ?: "")
        }
        binding.toolbar.toolbarTitle.text = getString(R.string.buy_it_again)

        // Two columns per row.
        binding.recyclerView.layoutManager =
            GridLayoutManager(requireContext(), 2)
        binding.recyclerView.adapter = _adapter
        _adapter.registerMainLoading(viewModel.mainRequestLiveData)
        // Guests and guest mode skip the request. postValue sets EMPTY asynchronously on the main
        // thread, so the state layout shows the empty view.
        if (MelteToPrefs.accessToken.isNullOrEmpty() || MelteToPrefs.guestMode){
            viewModel.mainRequestLiveData.postValue(RequestState.EMPTY)
        }else {
            // The last selected mode is mapped through StoreMode; an unknown value gives null for
            // the mode argument.
            viewModel.getBulkProductsByDepartmentWithPaging3(
                _storeModel?.id,
                StoreMode.findByValue(MelteToPrefs.lastSelectedMode)?.value,
                listOfNotNull(_filterModel)
            )
        }
    }

    override fun initLiveData(viewModel: BuyItAgainViewModel) {
        // Observed with the fragment's lifecycle. Each new PagingData replaces the adapter's
        // current data.
        viewModel.widgetProductsWithPaging3LiveData.observe(this) {
            _adapter.submitData(lifecycle, it)
        }
    }

    // The cart collector of the last resume: the next resume replaces it, and it ends with the view.
    private var _cartJob: Job? = null

    override fun onResume() {
        super.onResume()
        // The header color comes from the store settings and the link color from the store model.
        setupToolbarColors(ColorUtility.getColorOrBlack(_storeSettingsModel?.appearanceHeader?.color), ColorUtility.getColorOrBlack(_storeModel?.appearanceTheme?.linkColor))
        // Cancelling first means repeated resumes never leave two collectors running.
        _cartJob?.cancel()
        // The view lifecycle scope also ends the collector when the view is destroyed.
        _cartJob = viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops unfinished work when a newer event arrives. Only CartInfoChanged
            // updates the badge, and the count is read from the saved cart info rather than from
            // the event, so a missing cart passes a null count.
            CartRepository.listenChanges().collectLatest { event ->
                if (event is CartEvent.CartInfoChanged) {
                    binding.toolbar.toolbarCartView.setProductCount(MelteToPrefs.cartInfo?.temporaryProducts?.size)
                }
            }
        }
    }
}
