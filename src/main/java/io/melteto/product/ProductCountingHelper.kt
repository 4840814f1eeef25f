package io.melteto.product

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible

import io.melteto.models.enum_.PriceUnitType
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.StoreModel

import java.math.BigDecimal

/**
 * Counts one product for the cart: the add button, +/- steps, a typed quantity and the each/lb
 * unit. The count is item.quantityInCart; steps, minimum, maximum and the first count come from
 * the product's settings for the selected unit (quantity* for Each, weight* for lb), defaulting to
 * a step of 1, a minimum of one step, a maximum of 100 and a first count of the minimum. Every
 * count the user makes goes to productListener.
 *
 * Product cards build it with their counter views (this constructor); the details screens with
 * their own buttons (the second one).
 */
class ProductCountingHelper(
    private val storeModel: StoreModel?,
    context: Context,
    val item: RecognizeProductModel,
    private val approxWeight: TextView?,
    counter: ProductCountingView?,
    eachLbSwitch: EachLbSwitchView?,
    private val productListener: ProductItemListener?,
    private val openProductModificationPage: OpenProductModificationPage?,
    private val openAuthenticationPage: OpenAuthenticationPage?,
    private val openMaxValueDialog: OpenMaxValueDialog?,
    private val onTextItemClicked: OnTextItemClicked?,
    private val upLoadListener: (() -> Unit)? = null,
    private val baseColor: Int,
    private val isUserAuthenticated: Boolean,
    private val eachLbWithCounter: EachLbWithCounterView? = null,
) {
    // Theme 3 cards hand in only the each/lb-with-counter view, which holds both.
    private val _counter = counter ?: eachLbWithCounter?.productCountingView
    private var _eachLbSwitch = eachLbSwitch ?: eachLbWithCounter?.eachLbSwitchView
    private var _addedToCartIs: View? = null
    private var _buttonVisibility: View? = null
    private var _isTextClickAction = true
    private var _updateItemCountListener: ((String) -> Unit)? = null
    private var _deleteButtonListener: (() -> Unit)? = null

    /**
     * For the details screens: addedToCartIs shows while the product is in the cart and
     * buttonVisibility while it is not; onItemClickedIsAction lets a tap on the count open the
     * quantity dialog; updateItemCountListener gets the count as text whenever it changes (right
     * away when updateStateProduct); deleteButtonListener hears the count drop to zero. The screen
     * styles and shows eachLbSwitchView itself.
     */
    constructor(
        storeModel: StoreModel?,
        context: Context,
        item: RecognizeProductModel,
        addedToCartIs: View?,
        buttonVisibility: View?,
        eachLbSwitchView: EachLbSwitchView?,
        productItemListener: ProductItemListener?,
        openProductModificationPage: OpenProductModificationPage? = null,
        openAuthenticationPage: OpenAuthenticationPage? = null,
        openMaxValueDialog: OpenMaxValueDialog?,
        onTextItemClicked: OnTextItemClicked?,
        onItemClickedIsAction: Boolean,
        isUserAuthenticated: Boolean = true,
        updateItemCountListener: ((String) -> Unit)?,
        deleteButtonListener: (() -> Unit)? = null,
        updateStateProduct: Boolean,
        colorMain: Int = Color.BLACK,
    ) : this(
        storeModel, context, item, null, null, null, productItemListener, openProductModificationPage,
        openAuthenticationPage, openMaxValueDialog, onTextItemClicked,
        baseColor = colorMain, isUserAuthenticated = isUserAuthenticated
    ) {
        _addedToCartIs = addedToCartIs
        _buttonVisibility = buttonVisibility
        _isTextClickAction = onItemClickedIsAction
        _updateItemCountListener = updateItemCountListener
        _deleteButtonListener = deleteButtonListener
        _eachLbSwitch = eachLbSwitchView
        eachLbSwitchView?.onUnitSelected = ::onUnitSelected
        if (updateStateProduct) refresh()
    }

    init {
        _counter?.apply {
            productCountingHelper = this@ProductCountingHelper
            setItemId(item.id)
            shouldObserve(true)
            setEachLbWithCounterView(eachLbWithCounter)
            setIconTintColor(baseColor)
            setViewBackground(GradientDrawable().apply {
                setStroke(2, baseColor)
                cornerRadius = 20f
            })
            setOnEventListener(object : ProductCountingView.EventListener {
                override fun onIncrease() = this@ProductCountingHelper.onIncrease()
                override fun onDecrease() = this@ProductCountingHelper.onDecrease()
                override fun onAddButtonClicked() = this@ProductCountingHelper.onAddButtonClicked()
                override fun onTextItemClicked() = this@ProductCountingHelper.onTextItemClicked()
            })
        }
        _eachLbSwitch?.apply {
            isVisible = isWeighted()
            setSelectedTextColor(Color.WHITE)
            setUnselectedTextColor(baseColor)
            setSelectedItemBackground(GradientDrawable().apply {
                setColor(baseColor)
                cornerRadius = 20f
            })
            onUnitSelected = ::onUnitSelected
        }
        approxWeight?.isVisible = item.settings?.approxWeight?.toDoubleOrNull() != null
        approxWeight?.text = context.getString(R.string.approx_weight, item.settings?.approxWeight)
        refresh()
    }

    private val isLb get() = unit == PriceUnitType.LB

    private val unit get() = PriceUnitType.findByValue(item.selectedPriceUnits ?: item.priceUnits) ?: PriceUnitType.Each

    private fun setting(each: String?, lb: String?) = (if (isLb) lb else each)?.toBigDecimalOrNull()

    private val step get() = setting(item.settings?.quantityStep, item.settings?.weightStep) ?: BigDecimal.ONE

    val minValue: BigDecimal get() = setting(item.settings?.quantityMin, item.settings?.weightMin) ?: step

    val maxValue: BigDecimal get() = setting(item.settings?.quantityMax, item.settings?.weightMax) ?: BigDecimal(100)

    private val initialValue get() = setting(item.settings?.quantityInitial, item.settings?.weightInitial) ?: minValue

    // Sold by weight with an approximate weight per piece, so it can also be counted by the piece.
    private fun isWeighted() = item.settings?.approxWeight?.toDoubleOrNull() != null &&
            PriceUnitType.findByValue(item.priceUnits) != PriceUnitType.Each

    fun onAddButtonClicked() {
        if (canAdd()) setCount(initialValue)
    }

    // An empty count starts at the first count; past the maximum the max-value dialog opens.
    fun onIncrease() {
        if (!canAdd()) return
        val next = if (item.quantityInCart.signum() > 0) item.quantityInCart + step else initialValue
        if (next > maxValue) showMaxValueDialog(maxValue) else setCount(next)
    }

    // Below the minimum the count drops to zero, which takes the product out of the cart.
    fun onDecrease() {
        val next = item.quantityInCart - step
        setCount(if (next < minValue) BigDecimal.ZERO else next)
    }

    fun onTextItemClicked() {
        if (_isTextClickAction) onTextItemClicked?.onTextItemClicked(item, this)
    }

    fun showMaxValueDialog(maxValue: BigDecimal) {
        openMaxValueDialog?.openDialog(maxValue)
    }

    // Shows a count the cart already holds, without reporting it back.
    fun updateItemCount(count: Double?) {
        item.quantityInCart = BigDecimal((count ?: 0.0).toString())
        refresh()
    }

    fun updateItemCount(count: Double, selectedPriceUnits: String?) {
        selectedPriceUnits?.let { item.selectedPriceUnits = it }
        updateItemCount(count)
    }

    // Shows the current count and reports it to productListener.
    fun update() {
        refresh()
        productListener?.addOrDeleteProduct(item.quantityInCart, item, null, null)
    }

    // Reports a count set on item.quantityInCart from outside, as by the quantity dialog.
    fun changeQuantity() {
        update()
        if (item.quantityInCart.signum() == 0) _deleteButtonListener?.invoke()
    }

    private fun setCount(count: BigDecimal) {
        item.quantityInCart = count
        changeQuantity()
    }

    // Signed-out users go to sign in first; a product with modifications to its modifications page.
    private fun canAdd(): Boolean = when {
        !isUserAuthenticated -> {
            openAuthenticationPage?.openPage()
            false
        }
        item.hasModifications && openProductModificationPage != null -> {
            openProductModificationPage.openPage(storeModel, item)
            false
        }
        else -> true
    }

    private fun onUnitSelected(unit: PriceUnitType) {
        item.selectedPriceUnits = unit.value
        if (item.quantityInCart.signum() > 0) update() else refresh()
    }

    private fun refresh() {
        val count = item.quantityInCart
        val text = count.stripTrailingZeros().toPlainString()
        _counter?.setMinCount(minValue.toDouble())
        _counter?.setText(if (count.signum() > 0) text else null)
        eachLbWithCounter?.setCount(count.toDouble())
        _eachLbSwitch?.select(unit)
        _addedToCartIs?.isVisible = count.signum() > 0
        _buttonVisibility?.isVisible = count.signum() <= 0
        _updateItemCountListener?.invoke(text)
        upLoadListener?.invoke()
    }

    interface ProductItemListener {
        fun addOrDeleteProduct(count: BigDecimal, item: RecognizeProductModel, modifications: List<String>? = null, isModificationItem: Boolean? = null)
        fun discountClick(item: ProductModel)
    }

    fun interface OpenProductModificationPage {
        fun openPage(storeModel: StoreModel?, item: RecognizeProductModel)
    }

    fun interface OpenAuthenticationPage {
        fun openPage()
    }

    fun interface OpenMaxValueDialog {
        fun openDialog(maxValue: BigDecimal)
    }

    interface OnTextItemClicked {
        fun onTextItemClicked(item: RecognizeProductModel, helper: ProductCountingHelper)
    }
}
