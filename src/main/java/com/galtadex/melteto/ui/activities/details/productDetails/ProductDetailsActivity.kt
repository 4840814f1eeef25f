/*
 * Shows one store product, lets the user pick a quantity and commit it to the cart, and lists
 * similar products below it. onCreate asks ProductsDetailsViewModel for the product and for a
 * paged similar-products feed. The product observer fills the page and builds a
 * ProductCountingHelper, which holds the working quantity. The plus, minus and count views change
 * that quantity through the helper. _originalQtyInCart keeps the amount that was already in the
 * cart, so updateAddButtonText can label the main button as add, in cart, update or remove. The
 * add button hands the item to StoreDetailsMainTabsViewModel, and a true value on its cartLiveData
 * closes the screen.
 */
package com.galtadex.melteto.ui.activities.details.productDetails

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.children
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtadex.melteto.R
import com.galtadex.melteto.authentication.base.views.activity.AuthenticationActivity
import com.galtadex.melteto.base.utils.DialogUtils
import com.galtadex.melteto.base.utils.FacebookPixel
import com.galtadex.melteto.base.utils.Helper
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.base.views.components.DynamicResources
import com.galtadex.melteto.data.data_source.cart.CartRepository
import com.galtadex.melteto.databinding.ActivityProductDetailsBinding
import com.galtadex.melteto.databinding.LayoutTagBinding
import com.galtadex.melteto.presentation.store_details_main_tabs.StoreDetailsMainTabsViewModel
import com.galtadex.melteto.ui.activities.cart.CartActivityNew
import com.galtadex.melteto.ui.activities.details.ProductsDetailsViewModel
import com.galtadex.melteto.ui.activities.details.modificationProductDetails.ProductModificationsDetailsActivity
import com.galtadex.melteto.ui.adapters.ImagePagerAdapter
import com.galtadex.melteto.ui.base.BaseActivityNew
import com.galtadex.melteto.ui.fragments.DiscountedProductDetailsFragment
import com.galtadex.melteto.ui.fullScreenImageActivity.FullScreenImageActivity
import io.melteto.models.enum_.DiscountType
import io.melteto.models.enum_.PriceUnitType
import io.melteto.models.enum_.StoreMode
import io.melteto.models.extensions.handleWindowState
import io.melteto.models.models.homePageModels.FilterBaseModel
import io.melteto.models.models.homePageModels.FilterModel
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.productModels.TagModel
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel
import io.melteto.models.utils.ColorUtility
import io.melteto.models.utils.registerMainLoading
import io.melteto.product.LEProductApplication
import io.melteto.product.ProductCountingHelper
import io.melteto.product.ProductDiscountHelper
import io.melteto.product.ProductPagingAdapter
import io.melteto.product.loadImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.math.BigDecimal

/**
 * Expects the extras that start writes. Store and settings may be missing, in which case colors
 * fall back through ColorUtility.getColorOrBlack.
 */
class ProductDetailsActivity : BaseActivityNew() {

    private val _viewModel: ProductsDetailsViewModel by viewModels()
    private val _viewModelStoreTabState: StoreDetailsMainTabsViewModel by viewModels()

    /**
     * Inflated on first access in onCreate, just before setContentView, and reused for every later
     * view lookup.
     */
    internal val _binding by lazy {
        ActivityProductDetailsBinding.inflate(layoutInflater)
    }

    /**
     * The three intent readers use the same keys that start writes. Each is read once and is null
     * when its extra is missing, and the rest of the screen reaches them only through safe calls.
     */
    private val _storeModel by lazy {
        intent.getParcelableExtra<StoreModel>("StoreModel")
    }

    private val _storeSettings by lazy {
        intent.getParcelableExtra<StoreSettingsModel>("StoreSettingsModel")
    }

    private val _productId by lazy {
        intent.getStringExtra(PRODUCT_ID_KEY)
    }

    /**
     * Assigned only by the product observer. initDescription, initIngredients, initTags and the
     * image click listener read it, and all of them run after that observer has fired, since the
     * pager has no images before then.
     */
    private lateinit var _productItem: ProductModel

    /**
     * Created once and shared by the similar-products adapter, every price label and the add
     * button text, so all amounts use the same format.
     */
    private val _numberFormat by lazy { createNumberFormat() }

    /**
     * Lazy so that it is built during initView, after the listener fields declared further down
     * are initialized. An eager initializer here would capture them before they were set. The
     * logged-in flag is read once, when the adapter is built.
     */
    private val _similarProductAdapter by lazy {
        ProductPagingAdapter(
            _storeModel, _storeSettings, _productItemClickListener, _similarProductItemListener, _openProductModificationPageListener, _openAuthenticationPageListener, _openMaxValueDialogListener,
            _onTextItemClickedListener, true, !MelteToPrefs.accessToken.isNullOrEmpty(), _colorMain, _numberFormat
        )
    }

    /**
     * The store's main color. It tints the counter, the borders, the selected unit switch and sale
     * prices, and falls back through getColorOrBlack when the settings or the color are missing.
     */
    private val _colorMain by lazy {
        ColorUtility.getColorOrBlack(_storeSettings?.appearanceTheme?.mainColor)
    }

    private val _imageAdapter by lazy {
        ImagePagerAdapter(_imageClickListener)
    }

    /**
     * Handles a tap on a similar product. Items with modifications open the modification screen.
     * Other items need an access token, and then open a new instance of this activity for that
     * item, started from the given context.
     */
    private val _productItemClickListener = object : ProductPagingAdapter.OnProductClickListener {
        override fun onItemClick(context: Context, item: RecognizeProductModel) {
            if (item.hasModifications) {
                ProductModificationsDetailsActivity.start(context, item, _storeModel, _storeSettings)
            } else {
                if (MelteToPrefs.accessToken.isNullOrEmpty()) {
                    AuthenticationActivity.start(context)
                } else {
                    start(context, item, _storeModel, _storeSettings)
                }
            }
        }
    }

    /**
     * A quantity changed inside the similar-products list goes straight to the cart view model
     * with isAddFromProductDetails = false. The main add button passes true instead.
     */
    private val _similarProductItemListener = object : ProductCountingHelper.ProductItemListener {
        override fun addOrDeleteProduct(
            count: BigDecimal,
            item: RecognizeProductModel,
            modifications: List<String>?,
            isModificationItem: Boolean?,
        ) {
            _viewModelStoreTabState.changeItemCount(item, isAddFromProductDetails = false)
        }

        override fun discountClick(item: ProductModel) {
            showDiscountedProductDetailsFragment(item, isShowDiscountedProducts = false)
        }
    }

    /**
     * Counting listener for the main product. A count change stays local until the add button is
     * pressed, so only the button label is refreshed here.
     */
    private val _productItemListener = object : ProductCountingHelper.ProductItemListener {
        override fun addOrDeleteProduct(count: BigDecimal, item: RecognizeProductModel, modifications: List<String>?, isModificationItem: Boolean?) {
            updateAddButtonText()
        }

        override fun discountClick(item: ProductModel) {
            showDiscountedProductDetailsFragment(item, isShowDiscountedProducts = false)
        }
    }

    /**
     * Opens the modification screen with this activity's own store and settings, not with the
     * storeModel argument.
     */
    private val _openProductModificationPageListener = object : ProductCountingHelper.OpenProductModificationPage {
        override fun openPage(storeModel: StoreModel?, item: RecognizeProductModel) {
            ProductModificationsDetailsActivity.start(this@ProductDetailsActivity, item, _storeModel, _storeSettings)
        }
    }

    /**
     * Shows a dialog with only an OK button, naming the maximum value that the helper passes in.
     */
    private val _openMaxValueDialogListener = object : ProductCountingHelper.OpenMaxValueDialog {
        override fun openDialog(maxValue: BigDecimal) {
            DialogUtils.createDialogWithOkButton(
                getString(R.string.max_value), getString(R.string.max_value_is, maxValue.toString()), this@ProductDetailsActivity
            )
        }
    }

    /**
     * Forwards to the activity-level onTextItemClicked together with the helper that raised the
     * event.
     */
    private val _onTextItemClickedListener = object : ProductCountingHelper.OnTextItemClicked {
        override fun onTextItemClicked(item: RecognizeProductModel, helper: ProductCountingHelper) {
            this@ProductDetailsActivity.onTextItemClicked(item, helper)
        }
    }

    /**
     * Used by the similar-products adapter when an action needs a logged-in user.
     */
    private val _openAuthenticationPageListener = object : ProductCountingHelper.OpenAuthenticationPage {
        override fun openPage() {
            AuthenticationActivity.start(this@ProductDetailsActivity)
        }
    }

    /**
     * Recreated on every product emission. It is null until the first emission, so the three
     * quantity readers below return 0.0 until then.
     */
    private var _productCountingHelper: ProductCountingHelper? = null

    /**
     * The quantity the cart held when the product was loaded, or when it was last synced from
     * cartHashMapItems. updateAddButtonText and the minus button compare the working count against
     * it.
     */
    private var _originalQtyInCart: Double? = null

    private fun getCurrentQty(): Double {
        return _productCountingHelper?.item?.quantityInCart?.toDouble() ?: 0.0
    }

    private fun getMinValue(): Double {
        return _productCountingHelper?.minValue?.toDouble() ?: 0.0
    }

    private fun getMaxValue(): Double {
        return _productCountingHelper?.maxValue?.toDouble() ?: 0.0
    }

    /**
     * Multiplies the working count by the sale price when that is positive, otherwise by the
     * regular price. For example, qty 3 with salePrice "2.50" and price "3.00" gives 7.5. A
     * missing or unparsable price counts as 0.0.
     */
    private fun getCalculatedPrice(): Double {
        val finalPrice = _viewModel.productLiveData.value?.price?.toDoubleOrNull() ?: 0.0
        val salePrice = _viewModel.productLiveData.value?.salePrice?.toDoubleOrNull() ?: 0.0

        return getCurrentQty() * (if (salePrice > 0.0) salePrice else finalPrice)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.handleWindowState(this, false, false, true)
        setContentView(_binding.root)

        // Both requests start before initObserve registers the observers that consume their
        // results.
        _viewModel.getProductDetails(_storeModel?.id, _productId)
        val lastSelectedMode = MelteToPrefs.lastSelectedMode

        // Similar products are requested through a filter with projectBy "similar" keyed on this
        // product id, 20 per page, with showFirst set.
        val similarFilter = FilterModel(projectBy = "similar", xtdApiKey = _productId)

        val filterBaseModel =
            FilterBaseModel(limit = 20, filter = similarFilter, showFirst = true)

        // The mode is the last one the user picked, mapped through StoreMode.findByValue. An
        // unrecognized value passes null.
        _viewModel.getBulkProductsByDepartmentWithPaging3(
            id = _storeModel?.id,
            mode = StoreMode.findByValue(lastSelectedMode)?.value,
            filters = listOfNotNull(filterBaseModel)
        )

        initView()
        initObserve()
    }

    // The cart collector of the last resume: the next resume replaces it.
    private var _cartJob: Job? = null

    override fun onResume() {
        super.onResume()
        _viewModelStoreTabState.listenCartChanges()
        // The job runs in lifecycleScope, so besides being replaced on the next resume it also
        // ends when the activity is destroyed.
        _cartJob?.cancel()
        _cartJob = lifecycleScope.launch {
            CartRepository.listenChanges().collectLatest(onResumeCollector(this@ProductDetailsActivity))
        }
    }

    /**
     * Wires the toolbar, lists, counter buttons and styling once. Everything that depends on
     * product data is left to the product observer.
     */
    private fun initView() = with(_binding) {
        setupToolbarColors(Color.TRANSPARENT, ColorUtility.getColorOrBlack(_storeSettings?.appearanceTheme?.linkColor))
        toolBar.textViewBack.apply {
            setOnClickListener {
                onBackPressed()
            }
            setIcon(ContextCompat.getDrawable(this@ProductDetailsActivity, R.drawable.ic_back_button))
            setDarkMode(_storeSettings?.appearanceTheme?.darkHeader ?: false)
            setIconColor(ColorUtility.getColorOrBlack(_storeSettings?.appearanceTheme?.mainColor))
            setBackTitleVisibility(false)
            setViewBackgroundColor(Color.TRANSPARENT)
        }

        toolBar.toolbarCartView.apply {
            setOnClickListener {
                // Opening the cart needs an access token; without one the login screen opens
                // instead.
                if (MelteToPrefs.accessToken.isNullOrEmpty()) {
                    startActivity(Intent(this@ProductDetailsActivity, AuthenticationActivity::class.java))
                } else {
                    CartActivityNew.start(this@ProductDetailsActivity)
                }
            }
            setIconColor(ColorUtility.getColorOrBlack(_storeSettings?.appearanceTheme?.mainColor))
            setBackgroundColor(_storeSettings?.appearanceTheme?.mainColor ?: "")
            setViewBackgroundColor(Color.TRANSPARENT)
        }

        // Similar products scroll horizontally under the details.
        recyclerView.layoutManager = LinearLayoutManager(this@ProductDetailsActivity, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = _similarProductAdapter
        _similarProductAdapter.registerMainLoading(_viewModel.requestLiveData, mainLoadingHandler(this))
        viewPager.adapter = _imageAdapter

        viewPager.registerOnPageChangeCallback(pageChangeCallback(this))

        // A tap on the count text is delegated to the helper.
        itemCount.setOnClickListener {
            _productCountingHelper?.onTextItemClicked()
        }

        // decrease the count, or remove the item when the minimum is reached
        minusItem.setOnClickListener {
            // At or below the minimum, minus does not decrement. If the product was already in the
            // cart, it sets the count to 0 instead, so a later add press removes the item. For
            // example, with min 1 and a cart quantity of 1, minus goes to 0 and the label becomes
            // remove. For a product not yet in the cart, nothing changes.
            if (getMinValue() < getCurrentQty()) {
                _productCountingHelper?.onDecrease()
            } else {
                if (_originalQtyInCart != 0.0) {
                    _productCountingHelper?.updateItemCount(0.0)
                    _productCountingHelper?.update()
                }
            }

            detectMinusButtonEnable()
        }

        // add item on click plus button
        plusItem.setOnClickListener {
            // The maximum is checked here before asking the helper. Before the first product
            // emission getMaxValue is 0.0, so plus does nothing.
            if (getMaxValue() > getCurrentQty()) {
                _productCountingHelper?.onIncrease()
            }
            detectMinusButtonEnable()
        }

        addToCart.setOnClickListener {
            // Writes the working count back to the item and ties the button's state to the cart
            // request. It then removes the item at 0 or sends the new count. A successful result
            // arrives on cartLiveData, which finishes the screen.
            _productCountingHelper?.item?.let { item ->
                item.quantityInCart = getCurrentQty().toBigDecimal()

                addToCart.setStateHandler(_viewModelStoreTabState.requestLiveData)
                if (getCurrentQty() == 0.0) {
                    _viewModelStoreTabState.removeItem(item = item, isAddFromProductDetails = true)
                } else {
                    FacebookPixel.addedToCart(_storeModel?.title, item, currency = _storeModel?.currency)
                    _viewModelStoreTabState.changeItemCount(item, isAddFromProductDetails = true)
                }
                updateAddButtonText()
            }
        }

        // alpha is how far the scroll has passed 1/3.5 of the pager height. With a 700px pager the
        // threshold is 200. At scrollY 300 the foreground turns white at alpha 100 while the
        // toolbar stays transparent. From scrollY 455 the toolbar itself becomes opaque white.
        scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            val alpha = (scrollY - (viewPager.height / 3.5)).toInt()

            // Parallax: the pager moves down by half the scroll distance, using integer division,
            // so it leaves the screen at half speed.
            viewPager.translationY = (scrollY / 2).toFloat()
            val transparentColor = Color.argb(alpha.coerceIn(0, 255), 255, 255, 255)
            val color = if (alpha >= 255) {
                transparentColor
            } else {
                Color.TRANSPARENT
            }

            setupToolbarColors(color, ColorUtility.getColorOrBlack(_storeSettings?.appearanceTheme?.linkColor))

            viewPagerForeground.setBackgroundColor(transparentColor)

            // Uses the raw alpha from before coerceIn, which can exceed 255. The shadow fades in
            // across raw values 250 to 270: at 260 its alpha is 0.5. Below 250 it is hidden, and
            // above 270 it is fully shown.
            if (alpha - 250 in 0..20) {
                val alpha = ((alpha - 250) / 20.0).toFloat()
                toolBar.toolBarShadow.alpha = alpha
                toolBar.toolBarShadow.visibility = View.VISIBLE
            } else if (alpha - 250 < 0) {
                toolBar.toolBarShadow.alpha = 0f
                toolBar.toolBarShadow.visibility = View.GONE
            } else if (alpha - 250 > 0) {
                toolBar.toolBarShadow.alpha = 1f
                toolBar.toolBarShadow.visibility = View.VISIBLE
            }
        }

        // The counter icons, borders and the selected switch background all take the store main
        // color.
        plusItem.setColorFilter(_colorMain, PorterDuff.Mode.SRC_IN)
        minusItem.setColorFilter(_colorMain, PorterDuff.Mode.SRC_IN)

        counterLayout.background = GradientDrawable().apply {
            setStroke(1, _colorMain) // For border
            cornerRadius = 20f  // Optional: for rounded corners
        }

        addToCart.buttonBackgroundDrawable = GradientDrawable().apply {
            setColor(_colorMain)
            cornerRadius = 20f  // Optional: for rounded corners
        }

        eachLbSwitchView.background = GradientDrawable().apply {
            setStroke(1, _colorMain) // For border
            cornerRadius = 20f  // Optional: for rounded corners
        }

        eachLbSwitchView.setSelectedTextColor(Color.WHITE)
        eachLbSwitchView.setUnselectedTextColor(getColor(R.color.midnight))

        eachLbSwitchView.setSelectedItemBackground(GradientDrawable().apply {
            setColor(_colorMain)
            cornerRadius = 20f  // Optional: for rounded corners
        })

        eachLbSwitchView.setPadding(10, 10, 10, 10)

    }

    private fun initObserve() {
        // Ties the main loading and error state of the product request to stateLayout.
        observeMainRequestState(_viewModel, _binding.stateLayout)

        // Each emission rebuilds the whole page and creates a fresh counting helper, so any state
        // held by the previous helper is dropped.
        _viewModel.productLiveData.observe(this@ProductDetailsActivity) {
            _productItem = it

            _binding.title.text = _productItem.title

            // The pager order is the main image, then the nutrition logo, then the additional
            // logos. _imageClickListener rebuilds the same order, so a clicked index points at the
            // same picture.
            val imageList = mutableListOf<String?>().apply {
                add(_productItem.image)
                _productItem.logos?.nutrition?.let { add(it) }
                _productItem.logos?.additional?.let { addAll(it) }
            }

            // Dots appear only when there is more than one picture, and at most 6 are visible at a
            // time.
            if (imageList.size > 1) {
                _binding.indicator.setNoOfPages(imageList.size)
                _binding.indicator.setVisibleDotCounts(6)
                _binding.indicator.visibility = View.VISIBLE
            } else {
                _binding.indicator.visibility = View.GONE
            }
            _imageAdapter.submitList(imageList)

            initDescription(_binding)
            initIngredients(_binding)
            initTags(_binding)

            // A positive sale price becomes the main price, and the regular price is shown struck
            // through beside it.
            if ((_productItem.salePrice?.toDoubleOrNull() ?: 0.0) > 0.0) {
                _binding.price.text = _numberFormat.format((_productItem.salePrice?.toDoubleOrNull() ?: 0.0))
                _binding.oldPrice.apply {
                    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    text = _numberFormat.format((_productItem.price?.toDoubleOrNull() ?: 0.0))
                    visibility = View.VISIBLE
                }
            } else {
                _binding.price.text = _numberFormat.format((_productItem.price?.toDoubleOrNull() ?: 0.0))
                _binding.oldPrice.visibility = View.GONE
            }

            _binding.priceUnit.text = String.format("/ %s", _productItem.priceUnitsLocalize)

            val volumeValue = "${_productItem.volume ?: ""} ${_productItem.volumeUnitsLocalize ?: ""}"

            // For example, qtyInPack "6" with volume "12" and unit "oz" shows "6.0 x 12 oz". A
            // value of "1", or one that doesn't parse, shows only "12 oz".
            val qtyInPack = _productItem.qtyInPack?.toDoubleOrNull() ?: 0.0
            _binding.volumeUnit.text = if (qtyInPack > 1.0) {
                String.format("%s x %s", qtyInPack, volumeValue)
            } else {
                String.format("%s", volumeValue)
            }

            // The discount layout always opens the fragment listing discounted products. The
            // listeners pass false instead.
            _binding.discountLayout.setOnClickListener {
                showDiscountedProductDetailsFragment(_productItem, isShowDiscountedProducts = true)
            }

            // NONE hides the discount row, and SALE and GIFT show it with their icon. Any other
            // value leaves the row's visibility as it was.
            when (DiscountType.findByValue(_productItem.discountType)) {
                DiscountType.NONE -> {
                    _binding.discountLayout.visibility = View.GONE
                }

                DiscountType.SALE -> {
                    _binding.discountLayout.visibility = View.VISIBLE
                    _binding.discountIcon.setImageDrawable(
                        ContextCompat.getDrawable(this@ProductDetailsActivity, R.drawable.ic_sale_new)
                    )
                }

                DiscountType.GIFT -> {
                    _binding.discountLayout.visibility = View.VISIBLE
                    _binding.discountIcon.setImageDrawable(
                        ContextCompat.getDrawable(this@ProductDetailsActivity, R.drawable.ic_gift)
                    )
                }
                else -> {}
            }

            // The discount icon and text use the app base color, not the store main color.
            ImageViewCompat.setImageTintList(_binding.discountIcon, ColorStateList.valueOf(DynamicResources.appBaseColor))
            _binding.hasDiscount.setTextColor(ColorStateList.valueOf(DynamicResources.appBaseColor))
            _binding.hasDiscount.text = ProductDiscountHelper.getDiscountText(this@ProductDetailsActivity, numberFormat = _numberFormat, item = _productItem)

            //Set Price Vale Colors
            if (DiscountType.SALE == DiscountType.findByValue(_productItem.discountType)) {
                _binding.price.setTextColor(_colorMain)
            }

            // This one check decides the unit switch, the counter layout direction and which
            // initial setting seeds the count.
            val isEachLBViewVisible = checkEachLbViewVisibility(_productItem)

            // The unit switch is passed only when it is shown. Count text updates from the helper
            // are written into itemCount.
            _productCountingHelper = ProductCountingHelper(
                _storeModel,
                context = this@ProductDetailsActivity,
                item = _productItem.recognizeProductModel,
                addedToCartIs = null,
                buttonVisibility = null,
                eachLbSwitchView = if (isEachLBViewVisible) _binding.eachLbSwitchView else null,
                productItemListener = _productItemListener,
                openMaxValueDialog = _openMaxValueDialogListener,
                onTextItemClicked = _onTextItemClickedListener,
                onItemClickedIsAction = true,
                updateItemCountListener = { itemCount -> _binding.itemCount.text = itemCount },
                deleteButtonListener = null,
                updateStateProduct = true,
                colorMain = _colorMain
            )

            // With the unit switch shown, the switch and counter stack vertically; otherwise they
            // sit in one row.
            _binding.addCardBaseLayout.orientation = if (isEachLBViewVisible) {
                LinearLayout.VERTICAL
            } else {
                LinearLayout.HORIZONTAL
            }
            _binding.eachLbSwitchView.visibility = if (isEachLBViewVisible) View.VISIBLE else View.GONE

            // The snapshot is taken right after the helper is built from the fresh product, so it
            // reflects the cart quantity that the product carries.
            _originalQtyInCart = getCurrentQty()

            // The starting count is the cart's full quantity when the product is already in the
            // cart. Otherwise it is the initial weight when the unit switch is shown, or the
            // initial qty, defaulting to 1.0. For example, a product not in the cart, with no
            // switch and qty.initial "2", starts at 2.0.
            val itemCount = if (getCurrentQty() > 0.0) {
                _productCountingHelper?.item?.quantityFullInCart ?: 0.0
            } else {
                if (isEachLBViewVisible) {
                    _productItem.settings?.weight?.initial?.toDoubleOrNull() ?: 1.0
                } else {
                    _productItem.settings?.qty?.initial?.toDoubleOrNull() ?: 1.0
                }
            }

            _productCountingHelper?.updateItemCount(itemCount)
            updateAddButtonText()

            detectMinusButtonEnable()
        }

        // Paged similar products are bound to the activity lifecycle, so paging stops with the
        // screen.
        _viewModel.widgetProductsWithPaging3LiveData.observe(this@ProductDetailsActivity) { pagingData ->
            _similarProductAdapter.submitData(lifecycle, pagingData)
        }

        observeRequestState(_viewModelStoreTabState)
        // Any successful cart change from this screen, removal included, closes it.
        _viewModelStoreTabState.cartLiveData.observe(this@ProductDetailsActivity) { addToCartIsSuccess ->
            if (addToCartIsSuccess) {
                finish()
            }
        }

        // Shown when the cart already holds products from another store. The dialog cannot be
        // cancelled, so the user must pick one of its two buttons.
        _viewModelStoreTabState.productFromAnotherStoreLiveData.observe(this@ProductDetailsActivity) { model ->
            val dialog = DialogUtils.createDialog(R.layout.dialog_with_two_button, this)
            dialog?.setCancelable(false)

            val title = dialog?.findViewById<View>(R.id.titleTextView) as TextView
            val message = dialog!!.findViewById<View>(R.id.messageTextView) as TextView

            title.background = DynamicResources.createGradientDrawable(DynamicResources.appBaseColor)

            title.text = getString(R.string.start_new_cart)
            message.text = getString(R.string.cart_already_contains)

            val cancelButton = dialog.findViewById<View>(R.id.cancelButton) as Button
            // Cancel tells the view model the product was not added, zeroes both quantities on the
            // model and records it through addProductToCartItems.
            cancelButton.setOnClickListener {
                _viewModelStoreTabState.productNotAdded()
                model.quantityInCart = BigDecimal.ZERO
                model.quantityFullInCart = 0.0
                LEProductApplication.instance.addProductToCartItems(model)
                dialog.dismiss()
            }

            val newCartButton = dialog.findViewById<View>(R.id.newCartButton) as Button
            newCartButton.setOnClickListener {
                // Seeds the quantity from weightInitial when priceUnits contains "lb" in any case,
                // otherwise from quantityInitial, defaulting to 1. For example, "per LB" with
                // weightInitial "0.5" gives 0.5. It then clears the updated cart items and sends
                // the count with replaceStore = true.
                model.quantityInCart = when {
                    model.priceUnits?.contains("lb", ignoreCase = true) == true -> {
                        BigDecimal(model.settings?.weightInitial?.toDoubleOrNull() ?: 1.0)
                    }

                    else -> {
                        BigDecimal(model.settings?.quantityInitial?.toDoubleOrNull() ?: 1.0)
                    }
                }
                LEProductApplication.instance.clearUpdatedCartItems()
                _viewModelStoreTabState.changeItemCount(model, isAddFromProductDetails = true, replaceStore = true)
                dialog.dismiss()
            }

            cancelButton.background = DynamicResources.getGradientDrawable(R.drawable.bg_button, this)
            newCartButton.background = DynamicResources.getGradientDrawable(R.drawable.bg_button, this)

            dialog.show()
        }

        // The application's cart map is keyed by product id. When it holds this product, both the
        // original and the working counts are re-synced. If that leaves the count at 0, onIncrease
        // raises it off zero before the helper is updated.
        LEProductApplication.instance.cartHashMapItems.observe(this@ProductDetailsActivity) {
            if (it.containsKey(_productId)) {
                _originalQtyInCart = it[_productId]?.quantityFullInCart
                _productCountingHelper?.updateItemCount(it[_productId]?.quantityFullInCart)
                if (getCurrentQty() == 0.0) {
                    _productCountingHelper?.onIncrease()
                }
                _productCountingHelper?.update()
            }
        }
    }

    /**
     * The description is rendered from HTML in legacy mode. Its title is hidden when the
     * description is null or empty.
     */
    private fun initDescription(binding: ActivityProductDetailsBinding) {
        val description = _productItem.description
        val descriptionsTitleIsVisible = !description.isNullOrEmpty()
        binding.description.text = HtmlCompat.fromHtml(description ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.descriptionsTitle.visibility = if (descriptionsTitleIsVisible) View.VISIBLE else View.GONE

        binding.descriptionArrow.setColorFilter(_colorMain, PorterDuff.Mode.SRC_IN)

        // The title toggles the text. The arrow reads the visibility after the toggle, so it
        // points to 180 degrees when expanded and back to 0 when collapsed.
        binding.descriptionsTitle.setOnClickListener {
            binding.description.visibility = if (binding.description.visibility == View.VISIBLE) {
                View.GONE
            } else {
                View.VISIBLE
            }
            binding.descriptionArrow.animate()
                .rotation(
                    if (binding.description.visibility == View.VISIBLE) {
                        180f
                    } else {
                        0f
                    }
                ).start()
        }
    }

    /**
     * Same collapsible pattern as the description, but the ingredients are set as plain text.
     */
    private fun initIngredients(binding: ActivityProductDetailsBinding) {
        val ingredients = _productItem.ingredients
        val ingredientsTitleIsVisible = !ingredients.isNullOrEmpty()
        binding.ingredients.text = _productItem.ingredients
        binding.ingredientsTitle.visibility = if (ingredientsTitleIsVisible) View.VISIBLE else View.GONE

        binding.ingredientsArrow.setColorFilter(_colorMain, PorterDuff.Mode.SRC_IN)

        binding.ingredientsTitle.setOnClickListener {
            binding.ingredients.visibility = if (binding.ingredients.visibility == View.VISIBLE) {
                View.GONE
            } else {
                View.VISIBLE
            }
            binding.ingredientsArrow.animate()
                .rotation(
                    if (binding.ingredients.visibility == View.VISIBLE) {
                        180f
                    } else {
                        0f
                    }
                ).start()
        }
    }

    /**
     * Shows at most three tag chips at first. For example, with 5 tags, 3 are drawn; a title tap
     * draws all 5, and the next tap goes back to 3.
     */
    private fun initTags(binding: ActivityProductDetailsBinding) {
        val list = _productItem.tags ?: emptyList()
        // Expansion flag kept in the click listener's closure: 0 means collapsed and 1 means
        // expanded.
        var size = 0
        // Equals min(3, number of tags).
        val sizeMax = if ((_productItem.tags?.size ?: 0) > 3) 3 else list.size

        drawTags(binding, list, sizeMax = sizeMax)

        val isVisible = !_productItem.tags.isNullOrEmpty()
        binding.tagsTitle.visibility = if (isVisible) View.VISIBLE else View.GONE

        binding.tagsArrow.setColorFilter(_colorMain, PorterDuff.Mode.SRC_IN)

        // The title becomes a toggle, and the arrow appears, only when there are more than three
        // tags.
        if (list.size > 3) {
            binding.tagsTitle.setOnClickListener {
                drawTags(binding, list, sizeMax = if (size == 0) list.size else sizeMax)
                size = if (size == 0) 1 else 0
                binding.tagsArrow.animate().rotation(if (size == 1) 180f else 0f).start()
            }
            binding.tagsArrow.visibility = View.VISIBLE
        } else {
            binding.tagsArrow.visibility = View.GONE
        }

        // Tag icons are 30dp squares on a white, rounded background.
        val params = ConstraintLayout.LayoutParams(Helper.dpToPx(30), Helper.dpToPx(30))
        binding.info.background = GradientDrawable().apply {
            setColor(Color.WHITE) // Set the background color
            cornerRadius = 5f // Set the corner radius as per your requirement (optional)
        }

        binding.info.removeAllViews()
        // show at most three tag icons
        for (tag in _productItem.tags ?: emptyList()) {
            if (!tag.icon.isNullOrEmpty()) {
                val imageView = ImageView(this).apply {
                    layoutParams = params
                    loadImage(tag.icon)
                }
                binding.info.addView(imageView)

                if (binding.info.childCount >= 3) break
            }
        }
        // The icon row is hidden when no tag has an icon.
        binding.info.visibility = if (binding.info.childCount == 0) View.GONE else View.VISIBLE
    }

    /**
     * Clears the layout first, so a redraw replaces the old chips instead of adding to them. The
     * first sizeMax tags are inflated as rounded chips.
     */
    private fun drawTags(binding: ActivityProductDetailsBinding, list: List<TagModel>, sizeMax: Int) {
        binding.tagsLayout.removeAllViews()

        for (i in 0..<sizeMax) {
            val tagsItemLayoutSetup = LayoutTagBinding.inflate(layoutInflater, binding.tagsLayout, false)
            // Each chip starts invisible so the coroutine below can fade it in.
            tagsItemLayoutSetup.root.alpha = 0f
            tagsItemLayoutSetup.text.background = GradientDrawable().apply {
                setColor(getColor(R.color.solitude))
                cornerRadius = 8f
            }
            val tag = list.getOrNull(i)
            tagsItemLayoutSetup.text.text = tag?.title
            binding.tagsLayout.addView(tagsItemLayoutSetup.root)
        }

        // Fades the chips in one after another, starting each 30ms after the previous one over
        // 300ms; the third starts about 90ms in. The work runs in lifecycleScope, so it stops if
        // the activity is destroyed.
        lifecycleScope.launch {
            binding.tagsLayout.children.forEach {
                delay(30L)
                it.animate().alpha(1f).setDuration(300L).start()
            }
        }
    }

    /**
     * Opens the full-screen viewer at the tapped position, with the same image list the pager
     * shows.
     */
    private val _imageClickListener: (Int) -> Unit = { index ->

        val imageList = mutableListOf<String?>().apply {
            add(_productItem.image)
            _productItem.logos?.nutrition?.let { add(it) }
            _productItem.logos?.additional?.let { addAll(it) }
        }

        startActivity(Intent(this, FullScreenImageActivity::class.java).apply {
            putExtra("SelectedIndex", index)
            putStringArrayListExtra("ImagesList", ArrayList(imageList))
        })
    }

    /**
     * The each/lb switch is shown when approxWeight parses as a number and the price unit is not
     * Each. A price unit that findByValue does not recognize also counts as not Each.
     */
    private fun checkEachLbViewVisibility(item: ProductModel): Boolean {
        return when {
            item.settings?.approxWeight?.toDoubleOrNull() != null && PriceUnitType.findByValue(item.priceUnits) != PriceUnitType.Each -> true
            else -> false
        }
    }

    /**
     * The order of cases matters. A product that was not in the cart always reads "add to cart",
     * even at 0. For one that was in the cart with 2, a count of 0 reads remove, 2 reads in cart,
     * and 3 reads update. The price line is left empty when the calculated price is not positive.
     */
    private fun updateAddButtonText() {
        val wasNotInCart = _originalQtyInCart == 0.0
        val calculatedPrice = getCalculatedPrice()

        val text = when {
            wasNotInCart -> {
                String.format(
                    "%s\n%s",
                    getString(R.string.add_to_cart),
                    if (calculatedPrice > 0.0) _numberFormat.format(calculatedPrice) else ""
                )
            }

            getCurrentQty() == 0.0 -> {
                getString(R.string.remove)
            }

            getCurrentQty() == _originalQtyInCart -> {
                String.format(
                    "%s\n%s",
                    getString(R.string.in_cart),
                    if (calculatedPrice > 0.0) _numberFormat.format(calculatedPrice) else ""
                )
            }

            else -> {
                String.format(
                    "%s\n%s",
                    getString(R.string.update),
                    if (calculatedPrice > 0.0) _numberFormat.format(calculatedPrice) else ""
                )
            }
        }

        _binding.addToCart.text = text
    }

    /**
     * Minus is dimmed to 0.5 only for a product not yet in the cart whose count is at 0 or at its
     * minimum. For a product already in the cart it stays at full alpha, because it can still set
     * the count to 0.
     */
    private fun detectMinusButtonEnable() {
        _binding.minusItem.alpha = if ((getCurrentQty() == 0.0 || getCurrentQty() == getMinValue()) && _originalQtyInCart == 0.0) 0.5f else 1f
    }

    /**
     * Passes the product, the discounted-products flag and this screen's store and settings to the
     * fragment as arguments, then shows it.
     */
    private fun showDiscountedProductDetailsFragment(item: ProductModel, isShowDiscountedProducts: Boolean) {
        DiscountedProductDetailsFragment().apply {
            arguments = Bundle().apply {
                putParcelable("model", item)
                putBoolean("IsShowDiscountedProducts", isShowDiscountedProducts)
                putParcelable("StoreModel", _storeModel)
                putParcelable("StoreSettingsModel", _storeSettings)
            }
        }.show(supportFragmentManager, null)
    }

    companion object {

        /**
         * The key for the product id extra, shared by start and _productId.
         */
        private const val PRODUCT_ID_KEY = "ProductId"

        /**
         * Starts the screen for one product. Only its id is passed, and the full product is then
         * loaded by onCreate. storeSettings may be omitted and then arrives as null.
         */
        @JvmStatic
        fun start(context: Context, product: RecognizeProductModel, storeModel: StoreModel?, storeSettings: StoreSettingsModel? = null) {
            context.startActivity(Intent(context, ProductDetailsActivity::class.java).apply {
                putExtra(PRODUCT_ID_KEY, product.id)
                // pass a copy of the store model
                putExtra("StoreModel", storeModel?.copy())
                putExtra("StoreSettingsModel", storeSettings)
            })
        }
    }

}
