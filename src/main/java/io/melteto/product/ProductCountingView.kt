/*
 * Renders an add-to-cart button that switches to a minus, count and plus counter and reports taps
 * to an EventListener without changing any count itself. The host configures it through setters
 * such as setItemId, setMinCount, shouldObserve and setEachLbWithCounterView, then calls setText
 * with the count to display. When observing, it follows the application-wide cart map. On each
 * change for its product it copies quantity and price units into productCountingHelper, updates
 * the linked EachLbWithCounterView and hands the count to the helper. shouldObserve must be set
 * before the view is attached, because the subscription is made only in onAttachedToWindow.
 */
package io.melteto.product

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import io.melteto.models.enum_.PriceUnitType
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.product.databinding.ProductCountingViewBinding

class ProductCountingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyle, defStyleRes), Observer<HashMap<String, RecognizeProductModel>> {

    /**
     * Callbacks for user taps; both the add-button text and its surrounding layout trigger
     * onAddButtonClicked.
     */
    interface EventListener {
        fun onIncrease()
        fun onDecrease()
        fun onAddButtonClicked()
        fun onTextItemClicked()
    }

    var listener: EventListener? = null
    private val _binding by lazy { ProductCountingViewBinding.inflate(LayoutInflater.from(context), this, true) }
    private var _eachLbWithCounterView : EachLbWithCounterView? = null
    private var _shouldObserve : Boolean = false
    private var _isBasketPage : Boolean = false
    private var _productId : String? = ""
    /**
     * Count at which the minus button turns into a delete button; setText compares its parsed text
     * against it.
     */
    private var _minCount : Double? = 1.0
    private var _isShowIconTrash : Boolean = true
    var productCountingHelper : ProductCountingHelper? = null



    // Interacting with Host page
    fun setViewBackground(drawable: Drawable) {
        with(_binding) {
            layoutAddToCart.background = drawable
            addToCartCounterLayout.background = drawable
        }
    }

    fun setIconTintColor(tintColor: Int) {
        with(_binding) {
            textAddToCart.setTextColor(tintColor)
            minusImageView.setColorFilter(tintColor)
            plusImageView.setColorFilter(tintColor)
        }
    }

    /**
     * Null or empty text shows the add-to-cart layout; any other text shows the counter.
     */
    fun setText(text: String?) {
        with(_binding) {
            if (text.isNullOrEmpty()) {
                layoutAddToCart.visibility = VISIBLE
                addToCartCounterLayout.visibility = GONE
            } else {
                layoutAddToCart.visibility = GONE
                addToCartCounterLayout.visibility = VISIBLE
                // With the default minimum of 1.0, text "1" parses to 1.0 and shows the delete
                // icon with the remove label, while "2" shows the plain minus with the less label.
                // Text that does not parse as a number never matches.
                if (( text.toDoubleOrNull() == _minCount || text.toDoubleOrNull() == 0.0) && _isShowIconTrash) {
                    minusImageView.setImageResource(R.drawable.ic_delete)
                    root.findViewById<TextView>(R.id.minus_word).setText(R.string.remove)
                } else {
                    minusImageView.setImageResource(R.drawable.ic_minus)
                    root.findViewById<TextView>(R.id.minus_word).setText(R.string.less)
                }
            }
            // The count text is written in both branches, including when it is empty.
            itemCountTextView.text = text
        }
    }

    fun setMinCount(minCount : Double?) {
        _minCount = minCount
    }

    fun setItemId(id : String?) {
        _productId = id
    }

    fun isShowIconTrash(show : Boolean) {
        _isShowIconTrash = show
    }

    fun isBasketPage(isBasket : Boolean) {
        _isBasketPage = isBasket
    }

    fun shouldObserve(shouldObserve : Boolean) {
        _shouldObserve = shouldObserve
    }

    fun setEachLbWithCounterView(view : EachLbWithCounterView?) {
        _eachLbWithCounterView = view
    }
    fun setOnEventListener(listener: EventListener) {
        this.listener = listener
    }

    init {
        with(_binding) {
            textAddToCart.setOnClickListener {
                listener?.onAddButtonClicked()
            }

            layoutAddToCart.setOnClickListener {
                listener?.onAddButtonClicked()
            }

            minusImageView.setOnClickListener {
                listener?.onDecrease()
            }

            plusImageView.setOnClickListener {
                listener?.onIncrease()
            }

            itemCountTextView.setOnClickListener {
                listener?.onTextItemClicked()
            }
            cardView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Uses observeForever, so the subscription lasts from attach to detach rather than
        // following a lifecycle owner.
        if (_shouldObserve) LEProductApplication.instance.getCartHashMapItems()
            .observeForever(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removal runs even when shouldObserve was false and no subscription was made.
        LEProductApplication.instance.getCartHashMapItems()
            .removeObserver(this)
    }

    override fun onChanged(t: HashMap<String, RecognizeProductModel>) {
        // Reacts only to entries for this product, and never on the basket page.
        if(!t.isNullOrEmpty() && t.containsKey(_productId) && !_isBasketPage) {
            // A missing requested quantity is written as 0.0.
            productCountingHelper?.item?.requestedItemsQuantity = t[_productId]?.requestedItemsQuantity ?: 0.0
            t[_productId]?.selectedPriceUnits?.let {
                productCountingHelper?.item?.selectedPriceUnits = it
            }
            // Products with modifications use the full quantity, others the plain cart quantity;
            // for example, a quantityInCart of 3 gives 3.0.
            val count = if (t[_productId]?.hasModifications == true) t[_productId]?.quantityFullInCart ?: 0.0 else t[_productId]?.quantityInCart?.toDouble() ?: 0.0

            _eachLbWithCounterView?.setCount(count)
            // If the entry has no chosen unit, a default is written into the map entry itself:
            // LB-priced items get Each when a positive quantity was requested and LB otherwise,
            // and all other items get Each. This runs after the copy to the helper item above, so
            // only updateItemCount receives the default.
            if (t[_productId]?.selectedPriceUnits == null) {
                if (t[_productId]?.priceUnits == PriceUnitType.LB.value) t[_productId]?.selectedPriceUnits = if ((t[_productId]?.requestedItemsQuantity ?: 0.0) > 0.0) PriceUnitType.Each.value else PriceUnitType.LB.value
                else t[_productId]?.selectedPriceUnits = PriceUnitType.Each.value
            }
            productCountingHelper?.updateItemCount(
                count,
                t[_productId]?.selectedPriceUnits,
            )
        }
    }


}
