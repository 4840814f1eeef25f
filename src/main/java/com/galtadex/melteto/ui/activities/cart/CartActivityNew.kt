/*
 * Shows the shopping cart for one store and sends the user on to checkout by delivery, shipping or
 * pickup, with a paged list of suggested products under the cart items. On creation, setupView
 * asks CartViewModel for the store and its settings, and the store observer then loads the cart
 * and starts the suggested-products paging request, so the cart is fetched only after the store
 * has arrived. Cart items, a section title and the paged suggestions share one RecyclerView
 * through a ConcatAdapter. Each cart emission is saved to MelteToPrefs, updates the store header
 * and decides which checkout buttons appear.
 */
package com.galtadex.melteto.ui.activities.cart

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.pixplicity.easyprefs.library.Prefs
import com.galtadex.melteto.R
import com.galtadex.melteto.authentication.base.views.activity.AuthenticationActivity
import com.galtadex.melteto.base.utils.DialogUtils
import com.galtadex.melteto.base.utils.FacebookPixel
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.base.views.components.DynamicResources
import com.galtadex.melteto.databinding.ActivityCartBinding
import com.galtadex.melteto.firebace.AnalyticsUtility
import com.galtadex.melteto.model.cartModels.CartInfo
import com.galtadex.melteto.presentation.order_delivery.NewOrderDeliveryActivity
import com.galtadex.melteto.presentation.order_pickup.PickupDeliveryActivity
import com.galtadex.melteto.presentation.order_shipping.OrderShippingActivity
import com.galtadex.melteto.shared.helper.CurrencyLocalHelper
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout
import com.galtadex.melteto.shoping_basket.views.activity.AlcoholAndTobaccoActivity
import com.galtadex.melteto.ui.activities.details.modificationProductDetails.ProductModificationsDetailsActivity
import com.galtadex.melteto.ui.activities.details.productDetails.ProductDetailsActivity
import com.galtadex.melteto.ui.activities.payment.OrderPaymentActivity
import com.galtadex.melteto.ui.adapters.TitleAdapter
import com.galtadex.melteto.ui.adapters.cartAdapters.CartItemAdapterNew
import com.galtadex.melteto.ui.adapters.loadingItemViewHolder.PostsLoadStateAdapter
import com.galtadex.melteto.ui.base.BaseActivityNew
import com.galtadex.melteto.ui.fragments.DiscountedProductDetailsFragment
import io.melteto.models.enum_.StoreMode
import io.melteto.models.enum_.StoreMode.Companion.findByValue
import io.melteto.models.models.homePageModels.FilterBaseModel
import io.melteto.models.models.homePageModels.FilterModel
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel
import io.melteto.product.ProductCountingHelper
import io.melteto.product.ProductPagingAdapter
import java.math.BigDecimal
import java.text.NumberFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Owns the cart screen; every list, button and navigation decision below reads from
 * CartViewModel's live data or from the cart copy kept in MelteToPrefs.
 */
class CartActivityNew : BaseActivityNew() {
    private val _binding: ActivityCartBinding by lazy { ActivityCartBinding.inflate(layoutInflater) }
    private val _viewModel: CartViewModel by viewModels()
    private val _analyticsUtility by lazy { AnalyticsUtility.createAnalyticsUtility() }

    /**
     * Set by the store observer; stays null until the first store response, and onResume uses that
     * null to skip fetching the cart before the store is known.
     */
    private var _storeModel: StoreModel? = null
    private var _storeSettingsModel: StoreSettingsModel? = null
    // The suggestions' title and list are added to the list once.
    private var _isSuggestionsShown = false

    /**
     * Starts with only the cart items. The title and suggested adapters are appended later, so
     * cart items always hold the first positions, and both the span lookup and the title position
     * in detectSuggestedTitleVisibility rely on this order.
     */
    private val _adapter: ConcatAdapter by lazy {
        ConcatAdapter(_cartAdapter)
    }
    /**
     * The lazy delegate defers construction until first use in onCreate, after the listener fields
     * declared further down have been initialized; a plain initializer here would read them before
     * they are assigned.
     */
    private val _cartAdapter: CartItemAdapterNew by lazy {
        CartItemAdapterNew(this, _eventListener, _productItemListener, _onTextItemClickedListener)
    }

    /**
     * Currency formatter for the device's currency locale, handed to the suggested-products
     * adapter for its prices.
     */
    private val _numberFormat: NumberFormat by lazy {
        val currencyLocale = CurrencyLocalHelper.currencyLocale
        NumberFormat.getCurrencyInstance(currencyLocale)
    }
    /**
     * Being lazy, it takes _storeModel and _storeSettingsModel as they stand on first access, so
     * it sees whatever the store observer has set by then; sign-in state is likewise read once,
     * from whether an access token is present.
     */
    private val _frequentlyOrderedAdapter: ProductPagingAdapter by lazy {
        ProductPagingAdapter(
            _storeModel,
            _storeSettingsModel,
            _productItemClickListener,
            _productItemListener,
            _openMaxValueDialogListener = _openMaxValueDialogListener,
            _onTextItemClickedListener = _onTextItemClickedListener,
            _isFixedWidth = false,
            _isUserAuthenticated = MelteToPrefs.accessToken.isNullOrEmpty().not(),
            _baseColor = DynamicResources.appBaseColor,
            numberFormat = _numberFormat
        )
    }

    /**
     * The store id is resolved once, on first use in setupView, and reused for the store request.
     */
    private val _storeId by lazy { cartStoreId() }
    /**
     * One page of 20 suggested products from offset 0; passed as a one-element list to the paging
     * request in the store observer.
     */
    private val _filterModel by lazy {
        val filter = FilterModel("suggested")
        FilterBaseModel(
            limit = 20,
            offset = 0,
            filter = filter,
            isSuggested = true
        )
    }

    /**
     * setupView must run before setupObserve because it creates the binding views the observers
     * write to and issues the store request whose answer drives everything else.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(_binding.root)
        setupView()
        setupObserve()
        // A message passed through start(), such as a reorder notice, is shown once as a snackbar;
        // a null extra shows nothing.
        intent.getStringExtra("not_reordered")?.let { showSnackBar(it) }
    }

    /**
     * Reloads the cart when coming back from checkout or product screens so counts and prices stay
     * current; the first load comes from the store observer instead.
     */
    override fun onResume() {
        super.onResume()
        if (_storeModel != null)
            _viewModel.getCart()
    }

    /**
     * Wires the toolbar, empty state, list, and every checkout button, then starts the store
     * request that begins the load chain.
     */
    private fun setupView() = with(_binding) {
        // Uses the cart saved by the last cart emission; with no saved cart the store is treated
        // as active, which hides the inactive notice and picks the empty-cart action for an active
        // store.
        val isStoreActive = MelteToPrefs.cartInfo?.isStoreActive ?: true
        toolBar.pageLabelToolbarTextView.text = this@CartActivityNew.getString(R.string.cart)
        toolBar.backImageView.setOnClickListener { onBackPressed() }

        stateLayout.setEmpty(StateLayout.EmptyModel(
            imageRes = R.drawable.ic_empty_cart,
            title = this@CartActivityNew.getString(R.string.your_cart_is_empty),
            description = null,
            btnText = this@CartActivityNew.getString(R.string.start_shopping),
            clickListener = createEmptyCartAction(isStoreActive, this@CartActivityNew)
        ))
        // The stored base colour may be missing, empty or the literal text "null"; each of these
        // falls back to the default colour string.
        val baseColorString: String? = Prefs.getString(
            "pref_app_base_store_color",
            "#ff6325"
        )
        val baseColorStore = if (baseColorString.isNullOrEmpty() || baseColorString == "null") {
            "#ff6325"
        } else baseColorString

        // Starts from the default colour so that a stored string Color.parseColor cannot read
        // leaves the header with the default instead of failing.
        var defaultColor = Color.parseColor("#ff6325")
        try {
            defaultColor = Color.parseColor(baseColorStore)
        } catch (e: Exception) {
        }

        layoutCartStoreData.setBackgroundColor(defaultColor)

        val productGridLayoutManager = GridLayoutManager(this@CartActivityNew, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Example: with 3 cart items, positions 0 to 2 are items and 3 is the title, so
                // positions below 4 span both columns and suggestions from position 4 fill one
                // column each, two per row.
                override fun getSpanSize(position: Int): Int {
                    // Cart items and the section title take the full row, suggested products share it
                    return if (position < _cartAdapter.itemCount + 1) 2 else {
                        _frequentlyOrderedAdapter.getItemViewType(position)
                        1
                    }
                }
            }
        }

        cartRecyclerView.layoutManager = productGridLayoutManager
        cartRecyclerView.adapter = _adapter
        cartRecyclerView.setHasFixedSize(true)

        cartAddProductButton.background =
            DynamicResources.getGradientDrawable(R.drawable.bg_button, this@CartActivityNew)
        // Shown only when the cart is tied to an existing order; reads the cart from MelteToPrefs
        // and does nothing if none has been saved yet.
        cartAddProductButton.setOnClickListener {
            val cartInfo = MelteToPrefs.cartInfo
            cartInfo?.let {
                _analyticsUtility.initiateCheckout(it)
                FacebookPixel.initiatedCheckout(it.totalCount)
                // The mode comes from the loaded live data, and an empty string is passed when no
                // cart has been loaded.
                val loadedCart = _viewModel.cartLiveData.value
                // Carts with controlled content and no known birth date go through the alcohol and
                // tobacco screen before payment.
                if (cartInfo.hasControlledContent && cartInfo.customerDateOfBirth == null) {
                    AlcoholAndTobaccoActivity.start(
                        this@CartActivityNew,
                        loadedCart?.mode ?: "",
                        hasNewOrderScreen = true
                    )
                } else {
                    OrderPaymentActivity.start(
                        this@CartActivityNew,
                        loadedCart?.mode ?: "",
                        hasNewOrderScreen = true
                    )
                }
            }
        }
        startShoppingButton.background =
            DynamicResources.getGradientDrawable(R.drawable.bg_button, this@CartActivityNew)
        startShoppingButton.setOnClickListener { onBackPressed() }
        // Asks the view model to drop the related order id; newOrderRequestInProgress then swaps
        // this button for a spinner while that request runs.
        cartNewOrderButton.setOnClickListener { _viewModel.removeCartRelatedOrderId() }
        cartShippingButton.background =
            DynamicResources.getGradientDrawable(R.drawable.bg_button, this@CartActivityNew)
        cartShippingButton.setOnClickListener {
            actionNext(this@CartActivityNew, StoreMode.Shipping)
        }
        cartDeliveryButton.background =
            DynamicResources.getGradientDrawable(R.drawable.bg_button, this@CartActivityNew)
        cartDeliveryButton.setOnClickListener {
            actionNext(this@CartActivityNew, StoreMode.Delivery)
        }
        cartPickupButton.background =
            DynamicResources.getShapeDrawable(R.drawable.bg_white_button, this@CartActivityNew)
        cartPickupButton.setOnClickListener {
            actionNext(this@CartActivityNew, StoreMode.Pickup)
        }

        // Initial state from the saved cart; the cart observer updates it from each fresh cart.
        isStoreActiveText.visibility =
            if (isStoreActive.not()) View.VISIBLE else View.GONE

        _viewModel.getStoreAndStoreSettings(_storeId, false, null, null, null)
    }

    /**
     * Checks the mode's minimum order total, records the checkout start, then opens the screen for
     * the chosen mode or the controlled-content screen first.
     */
    private fun actionNext(
        hostActivity: CartActivityNew,
        storeMode: StoreMode
    ) {
        val cartInfo = hostActivity._viewModel.cartLiveData.value
        // Each mode has its own minimum, and any other mode uses the general one; a missing or
        // unparseable value counts as 0.0, so no minimum applies. Example: delivery minimum
        // "25.00" with an order total of 18.5 shows the too-small dialog and stops.
        val minimumOrderTotalPrice: Double = when (storeMode) {
            StoreMode.Delivery -> cartInfo?.deliveryMinimumOrderTotalPrice?.toDoubleOrNull() ?: 0.0
            StoreMode.Shipping -> cartInfo?.shippingMinimumOrderTotalPrice?.toDoubleOrNull() ?: 0.0
            StoreMode.Pickup -> cartInfo?.pickupMinimumOrderTotalPrice?.toDoubleOrNull() ?: 0.0
            else -> cartInfo?.minimumOrderTotalPrice?.toDoubleOrNull() ?: 0.0
        }
        val currencySymbol = cartInfo?.currencySymbol

        // With no loaded cart both sides are 0.0, the check passes, and the let block below does
        // nothing.
        if ((cartInfo?.orderTotalPrice ?: 0.0) < minimumOrderTotalPrice) {
            DialogUtils.createDialogWithOkButton(
                "",
                hostActivity.getString(
                    R.string.too_small_sum,
                    currencySymbol,
                    minimumOrderTotalPrice.toString()
                ),
                hostActivity
            )
            return
        }

        // Analytics and the pixel event fire for every mode that passes the minimum, before
        // navigation.
        cartInfo?.let {
            hostActivity._analyticsUtility.initiateCheckout(cartInfo)
            FacebookPixel.initiatedCheckout(cartInfo.totalCount)
            // Here the controlled-content screen receives the chosen mode's value, so it can
            // continue to the right checkout afterwards.
            if (cartInfo.hasControlledContent && cartInfo.customerDateOfBirth == null) {
                AlcoholAndTobaccoActivity.start(hostActivity, storeMode.value)
            } else {
                when (storeMode) {
                    StoreMode.Delivery -> NewOrderDeliveryActivity.start(hostActivity)
                    StoreMode.Shipping -> OrderShippingActivity.start(hostActivity)
                    StoreMode.Pickup -> hostActivity.startActivity(
                        Intent(
                            hostActivity,
                            PickupDeliveryActivity::class.java
                        )
                    )

                    else -> {}
                }
            }
        }
    }

    /**
     * Subscribes to the request-state helpers and the view model's streams; all observers are
     * bound to this activity's lifecycle.
     */
    private fun setupObserve() = with(_viewModel) {
        observeRequestState(this)
        observeMainRequestState(this, _binding.stateLayout)

        // Data is submitted only while the suggestions adapter is still empty, so later emissions
        // are ignored once items exist.
        widgetProductsWithPaging3LiveData.observe(this@CartActivityNew)
        {
            if (_frequentlyOrderedAdapter.itemCount == 0) {
                _frequentlyOrderedAdapter.submitData(lifecycle, it)

                // Waits until the first refresh has finished with at least one item and nothing
                // left to prepend; the flag makes sure the title and list are appended a single
                // time.
                _frequentlyOrderedAdapter.addLoadStateListener { loadState ->
                    if (loadState.refresh is LoadState.NotLoading && _frequentlyOrderedAdapter.itemCount > 0 &&
                        loadState.prepend.endOfPaginationReached && !_isSuggestionsShown
                    ) {
                        _isSuggestionsShown = true
                        val suggestedTitle =
                            this@CartActivityNew.resources.getString(R.string.buy_it_again)
                        // The title goes in before the suggestions, so it sits right after the
                        // cart items, which is the position the span lookup and
                        // detectSuggestedTitleVisibility both assume.
                        _adapter.addAdapter(
                            TitleAdapter(
                                titleString = suggestedTitle
                            )
                        )
                        _adapter.addAdapter(
                            _frequentlyOrderedAdapter.withLoadStateFooter(
                                footer = PostsLoadStateAdapter(_frequentlyOrderedAdapter)
                            )
                        )
                        detectSuggestedTitleVisibility(suggestedTitle)
                    }
                }
            }
        }

        // Each store response stores the store and its settings, reloads the cart, and requests
        // suggested products for that store and the last selected mode.
        storeLiveData.observe(this@CartActivityNew) {
            val lastSelectedMode = MelteToPrefs.lastSelectedMode
            _storeModel = it.first
            _storeSettingsModel = it.second
            _viewModel.getCart()
            // findByValue yields null for an unknown saved mode, so the request is made without a
            // mode value.
            _viewModel.getBulkProductsByDepartmentWithPaging3(
                _storeModel?.id, findByValue(lastSelectedMode)?.value, listOfNotNull(_filterModel)
            )
        }

        // Runs for each cart from the view model; a null cart leaves the screen unchanged.
        cartLiveData.observe(this@CartActivityNew) { cartInfo ->
            cartInfo?.let { cart ->
                cart.temporaryProducts?.forEach { productModel ->
                    productModel.currency = cart.currency
                    productModel.currencySymbol = cart.currencySymbol
                }

                // Saved so the checkout button and the next setupView can read the latest cart
                // without the view model.
                MelteToPrefs.cartInfo = cartInfo

                _binding.isStoreActiveText.visibility =
                    if (cartInfo.isStoreActive == false) View.VISIBLE else View.GONE

                // The store header appears only when a subtotal is present. Example: subtotal
                // "12.5" is printed as "12.50" followed by the currency symbol, with the decimal
                // separator of the default locale.
                if (cartInfo.subtotal != null) {
                    _binding.groupTitleTextView.text = cartInfo.storeTitle ?: ""
                    _binding.groupPriceTextView.text = String.format(
                        "%.2f %s",
                        cartInfo.subtotal?.toBigDecimalOrNull(),
                        cartInfo.currencySymbol
                    )
                    _binding.layoutCartStoreData.visibility = View.VISIBLE
                } else _binding.layoutCartStoreData.visibility = View.GONE

                _analyticsUtility.viewCart(cartInfo)

                // Products get the cart's currency first so each row shows prices in the cart
                // currency.
                _cartAdapter.submitList(cartInfo.temporaryProducts)

                showHideButtons(cart)
            }
        }

        // While a new-order request runs, the button is hidden and its spinner shown, and the
        // reverse afterwards.
        newOrderRequestInProgress.observe(this@CartActivityNew) {
            _binding.cartNewOrderButton.visibility = if (it) View.GONE else View.VISIBLE
            _binding.cartNewOrderButtonLoading.visibility = if (it) View.VISIBLE else View.GONE
        }

        // The page loader is hidden once both flags in the pair are true and is not shown again by
        // this observer.
        isLoaded.observe(this@CartActivityNew) {
            if (it.first && it.second) {
                _binding.pageLoading.visibility = View.GONE
            }
        }
    }

    /**
     * Hides every action first, then shows only those that fit the cart, so no button stays
     * visible from an earlier cart.
     */
    private fun showHideButtons(cart: CartInfo) = with(_binding) {
        val isListOfCartProductsEmpty = cart.temporaryProducts.isNullOrEmpty()
        cartDeliveryButton.visibility = View.GONE
        cartPickupButton.visibility = View.GONE
        cartShippingButton.visibility = View.GONE
        cartAddProductButton.visibility = View.GONE
        cartNewOrderButtonLayout.visibility = View.GONE
        startShoppingButton.visibility = View.GONE
        deliveryRestricted.visibility = View.GONE

        // A cart not tied to an earlier order offers checkout by mode; one tied to an order offers
        // adding products or starting a new order instead.
        if (cart.relatedOrder?.id == null) {
            if (isListOfCartProductsEmpty) {
                startShoppingButton.visibility = View.VISIBLE
            } else {
                cartDeliveryButton.visibility = View.VISIBLE
                cartPickupButton.visibility = View.VISIBLE
                cartShippingButton.visibility = View.VISIBLE

                // For an unknown or missing mode all three checkout buttons stay visible. Example:
                // mode Delivery with pickup available and delivery unavailable, not restricted,
                // shows only pickup.
                when (findByValue(cart.mode)) {
                    StoreMode.Delivery -> {
                        cartPickupButton.visibility =
                            if (cart.pickupAvailable) View.VISIBLE else View.GONE
                        cartDeliveryButton.visibility =
                            if (cart.deliveryAvailable) View.VISIBLE else View.GONE
                        cartShippingButton.visibility = View.GONE

                        detectDeliveryEnable(cart)
                    }

                    // Shipping hides delivery and skips the delivery check, so the restriction
                    // notice stays hidden from the reset above.
                    StoreMode.Shipping -> {
                        cartPickupButton.visibility =
                            if (cart.pickupAvailable) View.VISIBLE else View.GONE
                        cartDeliveryButton.visibility = View.GONE
                        cartShippingButton.visibility =
                            if (cart.shippingAvailable) View.VISIBLE else View.GONE

                    }

                    StoreMode.Pickup -> {
                        cartPickupButton.visibility =
                            if (cart.pickupAvailable) View.VISIBLE else View.GONE
                        cartDeliveryButton.visibility =
                            if (cart.deliveryAvailable) View.VISIBLE else View.GONE
                        cartShippingButton.visibility = View.GONE

                        detectDeliveryEnable(cart)
                    }

                    else -> {}
                }
            }
        } else {
            // An empty cart shows only the start-shopping button, whether or not an order is
            // attached.
            if (isListOfCartProductsEmpty) {
                startShoppingButton.visibility = View.VISIBLE
            } else {
                cartAddProductButton.visibility = View.VISIBLE
                cartNewOrderButtonLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The delivery button is shown disabled, with the restriction notice, when delivery is
     * unavailable, restricted and the cart has controlled content; otherwise it is enabled and
     * shown only when delivery is available.
     */
    private fun detectDeliveryEnable(cartInfo: CartInfo) = with(_binding) {
        if (cartInfo.deliveryAvailable.not() && cartInfo.deliveryRestricted && cartInfo.hasControlledContent) {
            cartDeliveryButton.isEnabled = false
            deliveryRestricted.visibility = View.VISIBLE
            cartDeliveryButton.visibility = View.VISIBLE
        } else {
            cartDeliveryButton.isEnabled = true
            deliveryRestricted.visibility = View.GONE
            cartDeliveryButton.visibility = if (cartInfo.deliveryAvailable) View.VISIBLE else View.GONE
        }
    }

    /**
     * Runs once, when the suggestions are first appended, so a single scroll listener is added.
     * The header bar outside the list stands in for the title row while that row is off screen.
     */
    private fun detectSuggestedTitleVisibility(suggestedTitle: String) = with(_binding) {
        if (_frequentlyOrderedAdapter.itemCount > 0) {
            title.text = suggestedTitle
            val lm = cartRecyclerView.layoutManager as GridLayoutManager
            // Brings the suggested section to the top of the list
            val smoothScroller: RecyclerView.SmoothScroller =
                object : LinearSmoothScroller(this@CartActivityNew) {
                    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
                }
            // Adapter position of the suggested section title, right after the cart items
            var titlePosition = _viewModel.cartLiveData.value?.temporaryProducts?.size ?: -1
            // findViewByPosition returns null when the title row is not laid out, which is when
            // the header bar should show.
            suggestedTitleLayout.visibility =
                if (lm.findViewByPosition(titlePosition) == null) View.VISIBLE else View.GONE
            // The title position is recomputed on every scroll so it follows changes in the number
            // of cart items.
            cartRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    titlePosition = _viewModel.cartLiveData.value?.temporaryProducts?.size ?: -1
                    suggestedTitleLayout.visibility =
                        if (lm.findViewByPosition(titlePosition) == null) View.VISIBLE else View.GONE
                }
            })
            // Tapping the header scrolls smoothly until the title row reaches the top of the list.
            suggestedTitleLayout.setOnClickListener {
                try {
                    smoothScroller.targetPosition = titlePosition
                    lm.startSmoothScroll(smoothScroller)
                } catch (e: IllegalArgumentException) {
                }
            }
        } else {
            suggestedTitleLayout.visibility = View.GONE
        }
    }

    /**
     * Handles remove and quantity changes from cart rows by calling the matching view model
     * request.
     */
    private val _eventListener = object : CartItemAdapterNew.EventListener {
        override fun onItemRemove(item: RecognizeProductModel, adapterPosition: Int) {
            _viewModel.removeItem(item)
        }

        // A quantity of zero or less is treated as a removal; other counts are sent with the
        // loaded cart's mode, or null if none is known.
        override fun onItemCountChanged(item: RecognizeProductModel, adapterPosition: Int) {
            if (item.quantityInCart <= BigDecimal.ZERO) {
                _viewModel.removeItem(item)
            } else {
                val loadedCart = _viewModel.cartLiveData.value
                _viewModel.changeItemCount(item, findByValue(loadedCart?.mode))
            }

        }
    }

    /**
     * Products with modifications open their modification screen even when signed out; other
     * products need a signed-in user and otherwise open sign-in.
     */
    private val _productItemClickListener = object : ProductPagingAdapter.OnProductClickListener {
        override fun onItemClick(context: Context, item: RecognizeProductModel) {
            if (item.hasModifications) {
                ProductModificationsDetailsActivity.start(
                    context,
                    item,
                    _storeModel,
                    _storeSettingsModel,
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

    /**
     * Shared by cart rows and suggested products for count changes and discount taps.
     */
    private val _productItemListener = object : ProductCountingHelper.ProductItemListener {
        override fun addOrDeleteProduct(
            count: BigDecimal,
            item: RecognizeProductModel,
            modifications: List<String>?,
            isModificationItem: Boolean?,
        ) {
            // Same rule as onItemCountChanged: a positive count updates the item, zero or less
            // removes it.
            if (count > BigDecimal.ZERO) {
                val loadedCart = _viewModel.cartLiveData.value
                _viewModel.changeItemCount(item, findByValue(loadedCart?.mode))
            } else {
                _viewModel.removeItem(item)
            }

            // Runs the inherited addOrDeleteProductAction on the main thread after each count
            // change.
            CoroutineScope(Dispatchers.Main).launch {
                addOrDeleteProductAction(this@CartActivityNew)
            }
        }

        // Opens the discount details with the store, product id and store settings in its
        // arguments, shown through the fragment manager with no tag.
        override fun discountClick(item: ProductModel) {
            val fragment = DiscountedProductDetailsFragment()
            fragment.arguments = Bundle().apply {
                putString("StoreId", _storeModel?.id)
                putString("ProductId", item.id)
                putParcelable("StoreModel", _storeModel)
                putParcelable("StoreSettingsModel", _storeSettingsModel)
            }
            fragment.show(supportFragmentManager, null)
        }
    }

    /**
     * Shows the limit the counting helper reports when a count would go past the maximum.
     */
    private val _openMaxValueDialogListener = object : ProductCountingHelper.OpenMaxValueDialog {
        override fun openDialog(maxValue: BigDecimal) {
            DialogUtils.createDialogWithOkButton(
                getString(R.string.max_value),
                getString(R.string.max_value_is, maxValue.toString()),
                this@CartActivityNew,
            )
        }
    }

    /**
     * Forwards text-item taps from both adapters to the activity's own onTextItemClicked with the
     * item and its helper.
     */
    private val _onTextItemClickedListener =
        object : ProductCountingHelper.OnTextItemClicked {
            override fun onTextItemClicked(
                item: RecognizeProductModel,
                helper: ProductCountingHelper
            ) {
                this@CartActivityNew.onTextItemClicked(item, helper)
            }
        }

    /**
     * Entry point used to open the cart from other screens.
     */
    companion object {
        @JvmStatic
        fun start(
            context: Context,
            message: String? = null
        ) {
            val starter = Intent(context, CartActivityNew::class.java)
            // The message travels under "not_reordered"; onCreate shows it.
            starter.putExtra("not_reordered", message)
            context.startActivity(starter)
        }
    }
}
