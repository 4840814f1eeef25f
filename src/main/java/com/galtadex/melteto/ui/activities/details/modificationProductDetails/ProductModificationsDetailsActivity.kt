/*
 * Shows one product with its modification groups, a quantity counter and an add-to-cart button.
 * The product id and the store models come in through intent extras. ProductsDetailsViewModel
 * loads the product, and each productLiveData emission runs setupProductDetails. That step fills
 * images, prices, texts and tags, rebuilds one adapter per modification group, and builds a fresh
 * ProductCountingHelper. Selections in the adapters call back into initModificationStates, which
 * shows or hides groups by their relationships and recomputes the button price. The add-to-cart
 * button checks required groups and login, then sends the item to StoreDetailsMainTabsViewModel;
 * that view model's LiveData closes the screen or asks about replacing a cart from another store.
 */
package com.galtadex.melteto.ui.activities.details.modificationProductDetails

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.galtadex.melteto.R
import com.galtadex.melteto.authentication.base.views.activity.AuthenticationActivity
import com.galtadex.melteto.base.utils.DialogUtils
import com.galtadex.melteto.base.utils.FacebookPixel
import com.galtadex.melteto.base.utils.Helper
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.base.views.components.DynamicResources
import com.galtadex.melteto.data.data_source.cart.CartRepository
import com.galtadex.melteto.databinding.ActivityProductModificationsDetailsBinding
import com.galtadex.melteto.databinding.LayoutItemModificationBinding
import com.galtadex.melteto.databinding.LayoutTagBinding
import com.galtadex.melteto.presentation.store_details_main_tabs.StoreDetailsMainTabsViewModel
import com.galtadex.melteto.shared.helper.DiscountHelper
import com.galtadex.melteto.ui.activities.cart.CartActivityNew
import com.galtadex.melteto.ui.activities.details.ProductsDetailsViewModel
import com.galtadex.melteto.ui.adapters.ImagePagerAdapter
import com.galtadex.melteto.ui.adapters.modificationAdapters.ModificationImagesAdapter
import com.galtadex.melteto.ui.adapters.modificationAdapters.ModificationListAdapter
import com.galtadex.melteto.ui.base.BaseActivityNew
import com.galtadex.melteto.ui.fragments.DiscountedProductDetailsFragment
import com.galtadex.melteto.ui.fullScreenImageActivity.FullScreenImageActivity
import io.melteto.models.base.adapters.BaseModificationAdapter
import io.melteto.models.enum_.ChoiceTypeEnum
import io.melteto.models.enum_.DiscountType
import io.melteto.models.enum_.PriceUnitType
import io.melteto.models.extensions.getScreenHeight
import io.melteto.models.extensions.handleWindowState
import io.melteto.models.extensions.hasValue
import io.melteto.models.models.productModels.ModificationModelItemModel
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.productModels.TagModel
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel
import io.melteto.models.utils.ColorUtility
import io.melteto.product.LEProductApplication
import io.melteto.product.ProductCountingHelper
import io.melteto.product.loadImage
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Shared state across methods: _productItem and _productCountingHelper are replaced on every
 * product emission, and _modificationAdapterList is the single source for required checks,
 * relationship checks, selected ids and price.
 */
class ProductModificationsDetailsActivity : BaseActivityNew() {
    companion object {
        @JvmStatic
        fun start(
            context: Context,
            product: RecognizeProductModel,
            storeModel: StoreModel?,
            storeSettings: StoreSettingsModel?
        ) {
            // Only the product id travels in the intent; the full product is loaded again by id in
            // onCreate, while both store models are passed as parcelables.
            Intent(context, ProductModificationsDetailsActivity::class.java).apply {
                putExtra("ProductId", product.id)
                putExtra("StoreModel", storeModel)
                putExtra("StoreSettingsModel", storeSettings)
            }.also(context::startActivity)
        }
    }

    /**
     * Inflated lazily on first access, which happens in onCreate's setContentView, so every later
     * use sees the same views.
     */
    private val _binding: ActivityProductModificationsDetailsBinding by lazy {
        ActivityProductModificationsDetailsBinding.inflate(layoutInflater)
    }
    /**
     * Loads product details and drives the main state layout.
     */
    private val _viewModel: ProductsDetailsViewModel by viewModels()
    /**
     * Handles cart operations (add, change count, remove), the cart-change listener and the dialog
     * for products from another store.
     */
    private val _viewModelStoreTabState: StoreDetailsMainTabsViewModel by viewModels()
    /**
     * Null until the first product emission; until then getCurrentQty returns zero and the counter
     * buttons do nothing.
     */
    private var _productCountingHelper: ProductCountingHelper? = null
    private val _storeModel: StoreModel? by lazy {
        intent.getParcelableExtra("StoreModel")
    }
    private val _storeSettings: StoreSettingsModel? by lazy {
        intent.getParcelableExtra("StoreSettingsModel")
    }
    /**
     * May be null when the extra is missing; it is passed unchanged to getProductDetails.
     */
    private val _productId: String? by lazy { intent.getStringExtra("ProductId") }
    /**
     * Assigned only in the productLiveData observer, right before setupProductDetails; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var _productItem: ProductModel
    /**
     * Prices are formatted in US currency whatever the device locale, so 3.5 becomes "$3.50".
     */
    private val _numberFormat: NumberFormat by lazy { NumberFormat.getCurrencyInstance(Locale.US) }
    /**
     * Rebuilt by setupModifications in the same order as the group views in modificationsLayout;
     * groups without items get no entry.
     */
    private val _modificationAdapterList =
        ArrayList<BaseModificationAdapter<ModificationModelItemModel, ViewBinding>>()

    /**
     * Theme main color resolved through ColorUtility.getColorOrBlack; it tints the counter, the
     * switch, the arrows, the required labels and the add-to-cart button.
     */
    private val _colorMain: Int by lazy {
        ColorUtility.getColorOrBlack(_storeSettings?.appearanceTheme?.mainColor)
    }

    /**
     * Its click listener opens the full-screen viewer at the tapped page.
     */
    private val _imageAdapter: ImagePagerAdapter by lazy {
        ImagePagerAdapter(_imageClickListener)
    }

    /**
     * Builds the discount label shown in hasDiscount, using the same currency format.
     */
    private val _discountHelper: DiscountHelper by lazy {
        DiscountHelper(this, _numberFormat)
    }

    /**
     * Order here: set the content, request the product, wire static views, then attach observers;
     * the LiveData observers still receive a value that arrives before they attach.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.handleWindowState(this, false, false, true)
        setContentView(_binding.root)

        // Store id and product id may both be null; the view model receives them as they are.
        _viewModel.getProductDetails(_storeModel?.id, _productId)

        initView()
        initObserve()
    }

    // The cart collector of the last resume: the next resume replaces it.
    private var _cartJob: Job? = null

    /**
     * Each resume restarts the cart listening; cancelling the old job first keeps a single
     * collector active, and collectLatest drops work on a stale cart emission once a newer one
     * arrives.
     */
    override fun onResume() {
        super.onResume()
        _viewModelStoreTabState.listenCartChanges()
        _cartJob?.cancel()
        _cartJob = lifecycleScope.launch {
            CartRepository.listenChanges().collectLatest(collectCartChanges())
        }
    }

    /**
     * Sets listeners and colors that do not depend on product data; everything product-specific is
     * done later in setupProductDetails.
     */
    private fun initView() = _binding.apply {

        setupToolbarColors(Color.TRANSPARENT, ColorUtility.getColorOrBlack(_storeSettings?.appearanceTheme?.linkColor))
        toolBar.apply {
            textViewBack.apply {
                setOnClickListener { onBackPressed() }
                setIcon(ContextCompat.getDrawable(context, R.drawable.ic_back_button))
                setIconColor(ColorUtility.getColorOrBlack(_storeSettings?.appearanceTheme?.mainColor))
                setBackTitleVisibility(false)
                setViewBackgroundColor(Color.TRANSPARENT)
            }

            toolbarCartView.apply {
                setOnClickListener {
                    // Without an access token the cart icon opens authentication instead of the
                    // cart.
                    if (MelteToPrefs.accessToken.isNullOrEmpty()) {
                        startActivity(Intent(context, AuthenticationActivity::class.java))
                    } else {
                        CartActivityNew.start(context)
                    }
                }
                setIconColor(ColorUtility.getColorOrBlack(_storeSettings?.appearanceTheme?.mainColor))
                setBackgroundColor(_storeSettings?.appearanceTheme?.mainColor ?: "")
                setViewBackgroundColor(Color.TRANSPARENT)
            }
        }

        viewPager.adapter = _imageAdapter
        // Keeps the dot indicator in step with the swiped image page.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator.onPageChange(position)
            }
        })
        // A tap on the count is handed to the helper, which reports back through
        // _onTextItemClickedListener.
        itemCount.setOnClickListener {
            _productCountingHelper?.onTextItemClicked()
        }
        // The displayed text, not the stored quantity, is compared with the minimum; text that
        // does not parse counts as 0.0. With a minimum of 1 and "1" shown, onDecrease is not
        // called.
        minusItem.setOnClickListener {
            val currentQty = itemCount.text.toString().toDoubleOrNull() ?: 0.0
            val minValue = _productCountingHelper?.minValue?.toDouble() ?: 0.0
            if (minValue < currentQty) _productCountingHelper?.onDecrease()
        }
        // When the helper or its maximum is missing the ceiling is 100.0, so with "100" shown
        // onIncrease is not called.
        plusItem.setOnClickListener {
            val currentQty = itemCount.text.toString().toDoubleOrNull() ?: 0.0
            val maxValue = _productCountingHelper?.maxValue?.toDouble() ?: 100.0
            if (maxValue > currentQty) _productCountingHelper?.onIncrease()
        }

        // Three gates in order: every visible required group has a selection, the user is logged
        // in, then the item is removed (count zero) or added with its selected modifications.
        addToCart.setOnClickListener {
            if (!isAllRequiredFieldsFilled()) {
                // Scrolls to the first group that blocks adding: its top plus half the screen
                // height, over 1000 ms. With top 800 and a screen of 2000 the target is 1800.
                for (adapter in _modificationAdapterList) {
                    if (adapter.parentView.isVisible &&
                        (adapter.choiceType == ChoiceTypeEnum.SINGLE_REQUIRED ||
                                adapter.choiceType == ChoiceTypeEnum.MULTIPLE_REQUIRED) &&
                        adapter.selectedItemsIds.isEmpty()
                    ) {
                        scrollView.smoothScrollTo(
                            0,
                            adapter.parentView.top + getScreenHeight() / 2,
                            1000
                        )
                        break
                    }
                }
                return@setOnClickListener
            }

            if (MelteToPrefs.accessToken.isNullOrEmpty()) {
                startActivity(Intent(this@ProductModificationsDetailsActivity, AuthenticationActivity::class.java))
                return@setOnClickListener
            }

            // The helper's item is the product model passed in when the helper was built; its cart
            // quantity is synced to the current count before the request.
            _productCountingHelper?.item?.let { product ->
                val count = getCurrentQty()
                product.quantityInCart = count

                if (count.signum() == 0) {
                    // The button follows the request state of the cart view model while the
                    // removal runs.
                    addToCart.setStateHandler(_viewModelStoreTabState.requestLiveData)
                    _viewModelStoreTabState.removeItem(product, true)
                } else {
                    // Ids from all groups are merged, nulls dropped; hidden groups contribute
                    // nothing because initModificationStates clears their selections when hiding
                    // them.
                    val selectedIds = mutableListOf<String>().apply {
                        for (adapter in _modificationAdapterList) {
                            addAll(adapter.selectedItemsIds.filterNotNull())
                        }
                    }

                    // Reports the add-to-cart event with store title and currency before the
                    // request is sent.
                    FacebookPixel.addedToCart(
                        _storeModel?.title,
                        product,
                        _storeModel?.currency
                    )

                    addToCart.setStateHandler(_viewModelStoreTabState.requestLiveData)
                    _viewModelStoreTabState.changeItemCount(product, selectedIds, true)
                }
            }
        }

        // The pager moves down by half the scroll distance. percent is scroll past a
        // third-and-a-bit of the pager height: a 700 px pager gives a 200 px offset, so scrollY
        // 300 yields percent 100.
        scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            val percent: Int = (scrollY - viewPager.height / 3.5).toInt()
            viewPager.translationY = (scrollY / 2).toFloat()

            // Clamps percent to a color alpha in 0..255.
            val alpha = when {
                percent > 255 -> 255
                percent < 0 -> 0
                else -> percent
            }

            // White whose opacity grows with scrolling; it fades in the overlay above the pager.
            val statusBarColor = Color.argb(alpha, 255, 255, 255)

            // The toolbar stays transparent until alpha reaches 255; with the 700 px pager that is
            // at scrollY 455 and beyond.
            setupToolbarColors(
                if (alpha >= 255) statusBarColor else Color.TRANSPARENT,
                ColorUtility.getColorOrBlack(_storeSettings?.appearanceTheme?.linkColor)
            )
            viewPagerForeground.setBackgroundColor(statusBarColor)

            // The shadow fades in over the 20 px after percent reaches 250: percent 260 gives
            // alpha 0.5, below 250 it is hidden, above 270 it is fully opaque.
            when {
                percent - 250 in 0..20 -> {
                    toolBar.toolBarShadow.alpha = (percent - 250) / 20F
                    toolBar.toolBarShadow.isVisible = true
                }

                percent - 250 < 0 -> {
                    toolBar.toolBarShadow.alpha = 0F
                    toolBar.toolBarShadow.isVisible = false
                }

                percent - 250 > 0 -> {
                    toolBar.toolBarShadow.alpha = 1F
                    toolBar.toolBarShadow.isVisible = true
                }
            }
        }

        // Styles the each/lb switch: outlined in the main color, with the selected item filled in
        // the main color and white text.
        eachLbSwitchView.apply {
            background = GradientDrawable().apply {
                setStroke(1, _colorMain) // 1 pixel width border
                cornerRadius = 20F // Border radius
            }
            setSelectedTextColor(Color.WHITE)
            setUnselectedTextColor(getColor(R.color.midnight))
            setSelectedItemBackground(GradientDrawable().apply {
                setColor(_colorMain)
                cornerRadius = 20F // Border radius
            })
            setPadding(10, 10, 10, 10)
        }

        // SRC_IN tints the plus and minus icons fully with the main color.
        plusItem.setColorFilter(
            _colorMain,
            android.graphics.PorterDuff.Mode.SRC_IN
        )

        minusItem.setColorFilter(
            _colorMain,
            android.graphics.PorterDuff.Mode.SRC_IN
        )
        // Outlines the counter with the same 1-pixel border and 20 px radius as the switch.
        counterLayout.background = GradientDrawable().apply {
            setStroke(1, _colorMain) // 1 pixel width border
            cornerRadius = 20F // Border radius

        }
    }

    private fun initObserve() {
        _viewModel.apply {
            // Connects the product request state to stateLayout through the base activity.
            observeMainRequestState(_viewModel, _binding.stateLayout)
            // Each emission replaces _productItem and rebuilds the whole screen content, including
            // modification groups and the counting helper.
            productLiveData.observe(this@ProductModificationsDetailsActivity) { item ->
                _productItem = item
                _binding.apply {
                    setupProductDetails(item)
                }
            }
        }
        _viewModelStoreTabState.apply {
            // Cart request state is observed through the base activity.
            observeRequestState(this)
            cartLiveData.observe(this@ProductModificationsDetailsActivity) {
                // The screen finishes when cartLiveData emits true.
                if (it == true) finish()
            }

            // When the cart holds items from another store, a dialog asks whether to start a new
            // cart; it cannot be dismissed by back or outside taps, so one of its two buttons must
            // be chosen.
            productFromAnotherStoreLiveData.observe(this@ProductModificationsDetailsActivity) { item ->
                val dialog = DialogUtils.createDialog(
                    R.layout.dialog_with_two_button,
                    this@ProductModificationsDetailsActivity
                )

                // The dialog from DialogUtils.createDialog is asserted non-null; a null result
                // throws here.
                dialog!!.setCancelable(false)

                val titleTextView = dialog.findViewById<TextView>(R.id.titleTextView)
                val messageTextView = dialog.findViewById<TextView>(R.id.messageTextView)
                titleTextView.background =
                    DynamicResources.createGradientDrawable(
                        DynamicResources.appBaseColor
                    )
                titleTextView.text = getString(R.string.start_new_cart)
                messageTextView.text = getString(R.string.cart_already_contains)
                val cancelButton = dialog.findViewById<Button>(R.id.cancelButton)
                // Declining resets the item's cart quantities to zero and records it with the
                // application's cart items.
                cancelButton.setOnClickListener {
                    _viewModelStoreTabState.productNotAdded()
                    item.quantityInCart = BigDecimal.ZERO
                    item.quantityFullInCart = 0.0
                    LEProductApplication.instance.addProductToCartItems(item)
                    dialog.dismiss()
                }
                val addButton = dialog.findViewById<Button>(R.id.newCartButton)
                addButton.setOnClickListener {
                    // Starting a new cart adds the item at its initial amount: weightInitial when
                    // the price unit contains "lb" in any case, otherwise quantityInitial, and 1.0
                    // when missing or unparsable. Going through toString keeps 1.0 as BigDecimal
                    // "1.0" instead of a binary expansion.
                    val value = if (item.priceUnits?.contains("lb", ignoreCase = true) == true) {
                        item.settings?.weightInitial?.toDoubleOrNull() ?: 1.0
                    } else {
                        item.settings?.quantityInitial?.toDoubleOrNull() ?: 1.0
                    }
                    item.quantityInCart = BigDecimal(value.toString())
                    LEProductApplication.instance.clearUpdatedCartItems()
                    // replaceStore tells the view model to replace the cart of the other store; no
                    // modification ids are passed on this path.
                    _viewModelStoreTabState.changeItemCount(
                        item,
                        isAddFromProductDetails = true,
                        replaceStore = true
                    )
                    dialog.dismiss()
                }

                cancelButton.background =
                    DynamicResources.getGradientDrawable(R.drawable.bg_button, this@ProductModificationsDetailsActivity)
                addButton.background =
                    DynamicResources.getGradientDrawable(R.drawable.bg_button, this@ProductModificationsDetailsActivity)
                dialog.show()
            }
        }
    }


    /**
     * Called from the productLiveData observer after _productItem is assigned, so productModel and
     * _productItem are the same object here.
     */
    private fun ActivityProductModificationsDetailsBinding.setupProductDetails(productModel: ProductModel) {
        // Gallery order is main image, nutrition logo, then additional logos; _imageClickListener
        // builds the same order so page positions match.
        val images = ArrayList<String?>().apply {
            add(_productItem.image)
            _productItem.logos?.nutrition?.let(::add)
            _productItem.logos?.additional?.let(::addAll)
        }
        // Dots are shown only for two or more images, at most six at a time.
        if (images.size > 1) {
            indicator.setNoOfPages(images.size)
            indicator.setVisibleDotCounts(6)
            indicator.isVisible = true
        } else {
            indicator.isVisible = false
        }

        _imageAdapter.submitList(images)
        initDescription(productModel)
        initIngredients(productModel)
        initTags(productModel)

        val discountedPrice = _productItem.salePrice?.toDoubleOrNull() ?: 0.0
        // A positive sale price shows as the price with the regular price struck through: price
        // "10" and sale "7.5" give "$7.50" and a struck "$10.00". Otherwise only the regular price
        // is shown; unparsable values count as 0.0.
        if (discountedPrice > 0) {
            price.text = _numberFormat.format(discountedPrice)
            oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            oldPrice.text = _numberFormat.format(_productItem.price?.toDoubleOrNull() ?: 0.0)
            oldPrice.isVisible = true
        } else {
            price.text = _numberFormat.format(_productItem.price?.toDoubleOrNull() ?: 0.0)
            oldPrice.isVisible = false
        }

        priceUnit.text = String.format("/ %s", _productItem.priceUnitsLocalize)
        val volumeText =
            String.format("%s %s", _productItem.volume ?: "", _productItem.volumeUnitsLocalize ?: "")
        // With more than one unit per pack the count is shown before the volume; qtyInPack is a
        // Double, so "6", "330", "ml" give "6.0 x 330 ml".
        val qtyInPack = _productItem.qtyInPack?.toDoubleOrNull() ?: 0.0
        volumeUnit.text = if (qtyInPack > 1) String.format(
            "%s x %s",
            qtyInPack,
            volumeText
        ) else volumeText


        discountLayout.setOnClickListener {
            showDiscountedProductDetailsFragment(_productItem)
        }

        // SALE and GIFT show the discount row with their own icon, NONE hides it; any other value
        // leaves the row as it was.
        when (DiscountType.findByValue(_productItem.discountType)) {
            DiscountType.NONE -> {
                discountLayout.isVisible = false
            }

            DiscountType.SALE -> {
                discountLayout.isVisible = true
                discountIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@ProductModificationsDetailsActivity,
                        R.drawable.ic_sale_new
                    )
                )
            }

            DiscountType.GIFT -> {
                discountLayout.isVisible = true
                discountIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@ProductModificationsDetailsActivity,
                        R.drawable.ic_gift
                    )
                )
            }

            else -> {

            }
        }
        val discountSettings = _productItem.discount?.settings
        val discountAmount = _productItem.salePrice?.toDoubleOrNull() ?: 0.0
        val basePrice = _productItem.price?.toDoubleOrNull() ?: 0.0
        ImageViewCompat.setImageTintList(
            discountIcon,
            ColorStateList.valueOf(DynamicResources.appBaseColor)
        )
        hasDiscount.setTextColor(ColorStateList.valueOf(DynamicResources.appBaseColor))

        val discountText =
            if (DiscountType.findByValue(_productItem.discount?.type) == DiscountType.ONE_FREE) {
                getString(
                    R.string.buy_num_get_free,
                    discountSettings?.amount?.min ?: "",
                    discountSettings?.amount?.product ?: "",
                    _productItem.title ?: ""
                )
            } else {
                String.format(
                    "%s %s",
                    getString(R.string.save),
                    _numberFormat.format(basePrice - discountAmount)
                )
            }

        // The discount label shown comes from DiscountHelper.
        hasDiscount.text = _discountHelper.getDiscountText(_productItem)

        // A SALE product has its price drawn in the main color.
        if (DiscountType.SALE == DiscountType.findByValue(_productItem.discountType))
            price.setTextColor(_colorMain)

        // Groups are rebuilt before the helper; the price computed inside uses the previous
        // helper's quantity, or zero on the first emission.
        setupModifications(_productItem)

        // Decides whether the each/lb switch is used; it changes where the initial quantity is
        // read and the counter layout.
        val isEachLbVisible = checkEachLbViewVisibility(_productItem)
        val p = _productItem.recognizeProductModel

        // A positive quantity from the previous helper is kept across emissions; otherwise the
        // initial weight or quantity setting is used, then 1.0. For a first load with the switch
        // shown and weight.initial "0.5", the start is 0.5.
        val quantity = if (getCurrentQty().compareTo(BigDecimal.ZERO) > 0) {
            getCurrentQty().toDouble()
        } else {
            if (isEachLbVisible) _productItem.settings?.weight?.initial?.toDoubleOrNull()
            else _productItem.settings?.qty?.initial?.toDoubleOrNull()
        } ?: 1.0

        // Both the BigDecimal and the Double form of the cart quantity start at the same value.
        p.quantityInCart = BigDecimal(quantity.toString())
        p.quantityFullInCart = quantity

        // The helper is rebuilt on every product emission. Its callback writes the count and
        // recomputes the button price now and whenever the count changes.
        _productCountingHelper = ProductCountingHelper(
            _storeModel,
            this@ProductModificationsDetailsActivity,
            p,
            null,
            null,
            if (isEachLbVisible) eachLbSwitchView else null,
            _productItemListener,
            null,
            null,
            _openMaxValueDialogListener,
            _onTextItemClickedListener,
            true,
            true,
            { itemCount.text = it; calculateTotalPrice(_productItem) },
            null,
            true
        )
        // The counter row stacks vertically when the switch is shown and sits horizontally
        // otherwise.
        addCardBaseLayout.orientation =
            if (isEachLbVisible) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        eachLbSwitchView.isVisible = isEachLbVisible
    }

    /**
     * Old group views and adapters are dropped before rebuilding, so re-emissions never duplicate
     * groups.
     */
    private fun ActivityProductModificationsDetailsBinding.setupModifications(model: ProductModel) {
        modificationsLayout.removeAllViews()
        _modificationAdapterList.clear()
        for (modificationModel in model.modifications ?: emptyList()) {
            // Groups with null or empty item lists get no view and no adapter, so adapter
            // positions need not match the model's modification positions.
            if (modificationModel.items.isNullOrEmpty()) continue
            val itemModificationBinding =
                LayoutItemModificationBinding.inflate(LayoutInflater.from(this@ProductModificationsDetailsActivity))
            itemModificationBinding.apply {
                title.text = modificationModel.title
                // A group counts as required when its choice minimum has a value. This sets the
                // label only, while the add-to-cart check goes by choiceType.
                val required = hasValue(modificationModel.choice?.min)
                // Required groups get the main color and the required label; others are grey and
                // optional.
                status.setTextColor(
                    if (required) _colorMain
                    else ContextCompat.getColor(
                        this@ProductModificationsDetailsActivity,
                        R.color.raven
                    )
                )
                status.setText(if (required) R.string.required else R.string.optional)
                recyclerView.layoutManager = LinearLayoutManager(
                    this@ProductModificationsDetailsActivity,
                    LinearLayoutManager.VERTICAL,
                    false
                )
                // showImages picks the image-based adapter; otherwise the plain list adapter is
                // used. Both receive a callback that re-runs initModificationStates for the whole
                // product.
                val adapter = if (modificationModel.showImages) {
                    ModificationImagesAdapter(
                        modificationModel,
                        root,
                        _colorMain,
                        _numberFormat,
                        { initModificationStates(model) }
                    )
                } else {
                    ModificationListAdapter(
                        modificationModel,
                        root,
                        _colorMain,
                        _numberFormat,
                        { initModificationStates(model) }
                    )
                }
                adapter.submitList(modificationModel.items)
                recyclerView.adapter = adapter
                // Both adapter types are stored under their shared base type so all groups can be
                // handled in one loop.
                _modificationAdapterList += adapter as BaseModificationAdapter<ModificationModelItemModel, ViewBinding>
                modificationsLayout.addView(root)
            }
        }
        // Run once after all groups exist, so relationship checks can see every adapter.
        initModificationStates(model)
    }

    /**
     * Updates visibility for every group and then recomputes the price; it runs after building the
     * groups and from each adapter's callback.
     */
    private fun initModificationStates(model: ProductModel) {
        for (adapter in _modificationAdapterList) {
            val modification = adapter.modificationModel
            val relationships = modification?.relationships

            // A relationship is checked against every adapter, this one included. For "or", any
            // listed id selected anywhere satisfies it. For any other op, one single adapter must
            // hold all listed ids: ids a and b selected in two different groups do not satisfy it.
            val isSatisfiedRelationship = if (!relationships?.items.isNullOrEmpty()) {
                // Check if any item is selected in any of the modification adapters
                _modificationAdapterList.any { otherAdapter ->
                    if (relationships!!.op.equals("or", ignoreCase = true)) {
                        // For 'or', return true if any item in relationships.items is selected in otherAdapter
                        relationships.items!!.any { itemId ->
                            otherAdapter.selectedItemsIds.contains(itemId)
                        }
                    } else {
                        // For other operations, return true only if all items are selected
                        otherAdapter.selectedItemsIds.containsAll(relationships.items!!)
                    }
                }
            } else {
                true // If no relationships or items, consider as "satisfied"
            }

            // Adjust visibility for modification views based on relationship satisfaction
            if (isSatisfiedRelationship) {
                // A group that becomes visible again gets its default selections restored and is
                // redrawn; a group already visible keeps what the user picked.
                if (adapter.parentView.isGone) {
                    adapter.initDefaultSelections()
                    adapter.notifyDataSetChanged()
                }
                adapter.parentView.isVisible = true
            } else {
                // Hiding a group clears its selections, so its ids are neither sent to the cart
                // nor priced. Groups are processed in list order, so a later group sees earlier
                // groups' updates from this same pass.
                adapter.selectedItemsIds.clear()
                adapter.parentView.isGone = true
            }
        }
        calculateTotalPrice(model)
    }

    /**
     * Recomputes the add-to-cart label and style from the current selections and quantity; the
     * helper's callback also calls it when the count changes.
     */
    fun calculateTotalPrice(model: ProductModel) {
        val mainPrice = model.price?.toDoubleOrNull() ?: 0.0
        var totalModificationsPrice = 0.0

        var isAllRequiredFieldsFilled = isAllRequiredFieldsFilled()

        for (adapter in _modificationAdapterList) {
            // Adds up prices of the selected items found by id in the group's items; ids with no
            // match add nothing. Selections of 0.5 and 1.25 give 1.75.
            for (itemId in adapter.selectedItemsIds) {
                val selectedItem =
                    adapter.modificationModel?.items?.find { it.id == itemId }
                selectedItem?.price?.let { totalModificationsPrice += it }
            }
        }

        // Helper.calculatePrice combines quantity, product and modification total; only
        // totalWithDiscount is shown.
        val productPrice = Helper.calculatePrice(
            getCurrentQty().toDouble(),
            model,
            totalModificationsPrice
        )

        _binding.addToCart.apply {
            // With all required groups filled, the button shows the add text and the total on two
            // lines; otherwise it shows the choose-options text.
            text = if (isAllRequiredFieldsFilled) {
                String.format(
                    "%s\n%s",
                    HtmlCompat.fromHtml(
                        getString(R.string.add_to_card_with_price, ""),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    ),
                    _numberFormat.format(productPrice.totalWithDiscount)
                )
            } else {
                context.getString(R.string.choose_options)
            }
            // Filled in the main color with white text when ready, outlined with main-colored text
            // when not.
            val bg = GradientDrawable().apply {
                if (isAllRequiredFieldsFilled) setColor(_colorMain)
                else setStroke(1, _colorMain) // 1 pixel width border

                cornerRadius = 20F // Border radius
            }
            buttonBackgroundDrawable = bg
            setTextColor(if (isAllRequiredFieldsFilled) Color.WHITE else _colorMain)
        }

    }

    /**
     * Only visible groups of a required choice type count, so a group hidden by its relationship
     * never blocks adding; with no groups the result is true. The required label in
     * setupModifications goes by choice.min instead.
     */
    private fun isAllRequiredFieldsFilled(): Boolean {
        var isAllRequiredFieldsFilled = true
        for (adapter in _modificationAdapterList) {
            if (adapter.parentView.isVisible &&
                (adapter.choiceType == ChoiceTypeEnum.SINGLE_REQUIRED ||
                        adapter.choiceType == ChoiceTypeEnum.MULTIPLE_REQUIRED) &&
                adapter.selectedItemsIds.isEmpty()
            ) {
                isAllRequiredFieldsFilled = false
                break
            }
        }
        return isAllRequiredFieldsFilled
    }

    /**
     * Description is rendered as HTML; its title is hidden when the text is null or empty, and a
     * tap on the title toggles the text and turns the arrow 180 degrees.
     */
    private fun ActivityProductModificationsDetailsBinding.initDescription(productModel: ProductModel) {
        val hasDescription = !productModel.description.isNullOrEmpty()
        description.text =
            HtmlCompat.fromHtml(productModel.description ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        descriptionsTitle.isVisible = hasDescription
        descriptionArrow.setColorFilter(
            _colorMain,
            PorterDuff.Mode.SRC_IN
        )
        descriptionsTitle.setOnClickListener {
            description.isVisible = !description.isVisible
            descriptionArrow.animate().rotation(if (description.isVisible) 180F else 0F)
                .start()
        }
    }

    /**
     * Same toggle as the description, with the ingredients shown as plain text.
     */
    private fun ActivityProductModificationsDetailsBinding.initIngredients(productModel: ProductModel) {
        val hasIngredients = !productModel.ingredients.isNullOrEmpty()
        ingredients.text = productModel.ingredients
        ingredientsTitle.isVisible = hasIngredients
        ingredientsArrow.setColorFilter(
            _colorMain,
            PorterDuff.Mode.SRC_IN
        )
        ingredientsTitle.setOnClickListener {
            ingredients.isVisible = !ingredients.isVisible
            ingredientsArrow.animate().rotation(if (ingredients.isVisible) 180F else 0F)
                .start()
        }
    }

    /**
     * Shows at most three tags at first; only with more than three does the title toggle between
     * all and three. With five tags: three, then five after a tap, then three again.
     */
    private fun ActivityProductModificationsDetailsBinding.initTags(productModel: ProductModel) {
        val tags = productModel.tags.orEmpty()
        var isShowVisible = false
        val initialTagCount = if ((productModel.tags?.size ?: 0) > 3) 3 else tags.size

        drawTags(
            this,
            this@ProductModificationsDetailsActivity,
            tags,
            initialTagCount
        )

        val hasTags = !productModel.tags.isNullOrEmpty()
        tagsTitle.isVisible = hasTags
        tagsArrow.setColorFilter(
            _colorMain,
            PorterDuff.Mode.SRC_IN
        )
        if (tags.size > 3) {
            tagsTitle.setOnClickListener {
                val currentTagCount = if (!isShowVisible) tags.size else initialTagCount
                drawTags(
                    this,
                    this@ProductModificationsDetailsActivity,
                    tags,
                    currentTagCount
                )
                isShowVisible = !isShowVisible
                tagsArrow.animate().rotation(if (isShowVisible) 180F else 0F)
                    .start()
            }
            tagsArrow.isVisible = true
        } else {
            tagsArrow.isGone = true
        }

        // The info row holds 30 dp icons for tags that have an icon, in tag order.
        info.apply {
            val imgWidth = Helper.dpToPx(30)
            val imgHeight = Helper.dpToPx(30)

            val imageLayoutParams = ConstraintLayout.LayoutParams(
                imgWidth,
                imgHeight
            )

            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = 5f
            }

            removeAllViews()
            productModel.tags?.let { list ->
                val tagsList = ArrayList<TagModel>()

                for (item in list) {
                    var isNotMax = true

                    if (!item.icon.isNullOrEmpty()) {
                        val imageView = ImageView(this@ProductModificationsDetailsActivity)

                        // The same layout params object is shared by all icon views.
                        imageView.layoutParams = imageLayoutParams

                        imageView.loadImage(item.icon)
                        addView(imageView)

                        // The loop stops once the third icon is added, so the row holds at most
                        // three icons.
                        isNotMax = childCount < 3
                    }

                    if (isNotMax) {
                        tagsList.add(item)
                    } else {
                        break
                    }
                }
            }
            // The row is hidden when no tag has an icon.
            isVisible = childCount != 0
        }

    }

    /**
     * Replaces the tag chips with the first i tags and fades them in; getOrNull leaves a chip
     * without text if i exceeds the list size.
     */
    private fun drawTags(
        binding: ActivityProductModificationsDetailsBinding,
        activity: ProductModificationsDetailsActivity,
        list: List<TagModel>,
        i: Int
    ) {
        // Clear existing views in the layout
        binding.tagsLayout.removeAllViews()

        // Add tags into the layout
        for (index in 0 until i) {
            val tagBinding =
                LayoutTagBinding.inflate(
                    activity.layoutInflater,
                    binding.tagsLayout,
                    false
                )

            // Set initial alpha
            tagBinding.root.alpha = 0f

            // Apply background
            tagBinding.text.background = GradientDrawable().apply {
                setColor(activity.getColor(R.color.solitude))
                cornerRadius = 8f
            }

            tagBinding.text.text = list.getOrNull(index)?.title

            // Add the view
            binding.tagsLayout.addView(tagBinding.root)
        }

        // Animate each tag with delay
        activity.lifecycleScope.launch {
            for (view in binding.tagsLayout.children) {
                // Each chip starts its 300 ms fade 30 ms after the previous one; the coroutine is
                // tied to the activity's lifecycle.
                delay(30)  // 30ms stagger per tag
                view.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start()
            }
        }
    }


    /**
     * Opens the discount details with IsShowDiscountedProducts set to true; the helper's
     * discountClick opens the same fragment without that flag.
     */
    private fun showDiscountedProductDetailsFragment(item: ProductModel) {
        DiscountedProductDetailsFragment().run {
            arguments = Bundle().apply {
                putParcelable("model", item)
                putBoolean("IsShowDiscountedProducts", true)
                putParcelable("StoreModel", _storeModel)
                putParcelable("StoreSettingsModel", _storeSettings)
            }
            show(supportFragmentManager, null)
        }
    }

    /**
     * True only when approxWeight parses as a number and the price unit is not Each: approxWeight
     * "0.5" with unit lb gives true, a missing approxWeight gives false.
     */
    private fun checkEachLbViewVisibility(item: ProductModel): Boolean {
        val approxWeight = item.settings?.approxWeight
        val approxWeightValue = approxWeight?.toDoubleOrNull()
        return approxWeightValue != null && PriceUnitType.findByValue(item.priceUnits) != PriceUnitType.Each
    }

    /**
     * Zero until the first helper exists; the add-to-cart zero check and the price both read this
     * value.
     */
    private fun getCurrentQty(): BigDecimal {
        return _productCountingHelper?.item?.quantityInCart ?: BigDecimal.ZERO
    }

    private val _productItemListener: ProductCountingHelper.ProductItemListener? =
        object : ProductCountingHelper.ProductItemListener {
            // Opens discount details when the helper reports a discount tap.
            override fun discountClick(item: ProductModel) {
                DiscountedProductDetailsFragment().run {
                    arguments = Bundle().apply {
                        putParcelable("model", item)
                        putParcelable("StoreModel", _storeModel)
                        putParcelable("StoreSettingsModel", _storeSettings)
                    }
                    show(supportFragmentManager, null)
                }
            }

            override fun addOrDeleteProduct(count: BigDecimal, item: RecognizeProductModel, modifications: List<String>?, isModificationItem: Boolean?) {

            }
        }

    private val _openMaxValueDialogListener: ProductCountingHelper.OpenMaxValueDialog? =
        object : ProductCountingHelper.OpenMaxValueDialog {
            // Shows the helper's reported maximum in an OK dialog.
            override fun openDialog(maxValue: BigDecimal) {
                DialogUtils.createDialogWithOkButton(
                    getString(R.string.max_value),
                    getString(R.string.max_value_is, maxValue.toString()),
                    this@ProductModificationsDetailsActivity
                )
            }
        }

    private val _onTextItemClickedListener: ProductCountingHelper.OnTextItemClicked? =
        object : ProductCountingHelper.OnTextItemClicked {
            // Forwards the helper's text tap to the activity's own onTextItemClicked with the same
            // item and helper.
            override fun onTextItemClicked(
                item: RecognizeProductModel, productCountingHelper: ProductCountingHelper
            ) {
                this@ProductModificationsDetailsActivity.onTextItemClicked(item, productCountingHelper)
            }
        }

    /**
     * Rebuilds the gallery in the same order as setupProductDetails, so the tapped position opens
     * the same image in the full-screen viewer.
     */
    private val _imageClickListener: (position: Int) -> Unit = { position ->
        val array = arrayListOf(_productItem.image)
        _productItem.logos?.nutrition?.let(array::add)
        _productItem.logos?.additional?.let(array::addAll)

        Intent(this, FullScreenImageActivity::class.java).apply {
            putExtra("SelectedIndex", position)
            putStringArrayListExtra("ImagesList", array)
        }.also(::startActivity)
    }
}
