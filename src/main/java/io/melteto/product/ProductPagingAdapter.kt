/*
 * Displays paged ProductModel items as product cards in one of three layouts, chosen by the
 * store's product widget style. The same style also sets image proportions, corner rounding and
 * image background. isForType picks a view type, and inflate and bindActions supply the binding
 * and the bind lambda stored under that type. Each lambda casts the binding, sets the item, calls
 * initItem for the shared card setup and then builds a ProductCountingHelper with the counter
 * views that layout has. initItem rebuilds the info icon row through the add*Icon helpers, whose
 * order differs per theme and whose total addTagsIcon caps.
 */
package io.melteto.product

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import io.melteto.models.base.adapters.BaseMultiTypePagingAdapter
import io.melteto.models.base.viewHolder.BaseViewHolder
import io.melteto.models.enum_.DiscountType
import io.melteto.models.enum_.ProductWidgetCornersType
import io.melteto.models.enum_.ProductWidgetImageProportionsType
import io.melteto.models.enum_.ProductWidgetThemeType
import io.melteto.models.extensions.getScreenWidth
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel
import io.melteto.models.utils.DifItem
import io.melteto.product.databinding.AdapterProductTheme1ItemBinding
import io.melteto.product.databinding.AdapterProductTheme2ItemBinding
import io.melteto.product.databinding.AdapterProductTheme3ItemBinding
import java.text.NumberFormat

/**
 * Adapter Class for product item
 *
 * @property _storeModel store of the product (==null if U are in all stores)
 * @property _itemClickListener product click listener
 * @property _productItemListener product item listener
 * @property _baseColor color of interface
 */
class ProductPagingAdapter(
    private val _storeModel: StoreModel?,
    storeSettings: StoreSettingsModel?,
    private val _itemClickListener: OnProductClickListener? = null,
    private val _productItemListener: ProductCountingHelper.ProductItemListener,
    private val _openProductModificationPageListener: ProductCountingHelper.OpenProductModificationPage? = null,
    private val _openAuthenticationPageListener: ProductCountingHelper.OpenAuthenticationPage? = null,
    private val _openMaxValueDialogListener: ProductCountingHelper.OpenMaxValueDialog,
    private val _onTextItemClickedListener: ProductCountingHelper.OnTextItemClicked,
    private val _isFixedWidth: Boolean = false,
    private val _isUserAuthenticated: Boolean = false,
    private var _baseColor: Int = 0,
    numberFormat: NumberFormat
) : BaseMultiTypePagingAdapter<ProductModel, ViewBinding>(
    diffCallback = object : DiffUtil.ItemCallback<ProductModel>() {
        fun <T> T.isTheSame(second: Any): Boolean = second is ProductModel

        fun <T> T.isContentsTheSame(second: Any): Boolean = try {
            this == second as ProductModel
        } catch (e: Exception) {
            false
        }

        /**
         * Two DifItem models defer to their own identity check. For any other pair the result
         * rests only on newItem being a ProductModel, which its declared type already makes true.
         * An exception during the comparison yields false, so DiffUtil treats the pair as
         * different items.
         */
        override fun areItemsTheSame(oldItem: ProductModel, newItem: ProductModel): Boolean {
            return try {
                if (oldItem is DifItem && newItem is DifItem) {
                    oldItem.areItemsTheSame(newItem)
                } else {
                    newItem is ProductModel
                }
            } catch (e: Exception) {
                false
            }
        }

        /**
         * DifItem models compare contents through their own method and others through equals. An
         * exception counts as changed content, so DiffUtil rebinds that row.
         */
        override fun areContentsTheSame(oldItem: ProductModel, newItem: ProductModel): Boolean {
            return try {
                if (oldItem is DifItem && newItem is DifItem) {
                    oldItem.areContentsTheSame(newItem)
                } else {
                    oldItem == newItem
                }
            } catch (e: Exception) {
                false
            }
        }
    }
) {
    // Every read of this nullable style below goes through a safe call. A missing settings, theme
    // or widget style therefore passes null onward instead of failing.
    private val _style = storeSettings?.appearanceTheme?.productWidgetStyle

    // Formats both the current price and the struck-through old price in initItem.
    private var _numberFormat = numberFormat

    // Width:height ratio string handed to ConstraintSet for the image card: LANDSCAPE "3:2" on a
    // 300 px wide card gives a 200 px height. CUSTOM passes the style's own aspectRatio string
    // unchanged, which may be null. Any other or unmatched value gives a square.
    private val _ratio = when (ProductWidgetImageProportionsType.findByValue(_style?.imageProportions)) {
        ProductWidgetImageProportionsType.LANDSCAPE -> "3:2"
        ProductWidgetImageProportionsType.PORTRAIT -> "2:3"
        ProductWidgetImageProportionsType.CUSTOM -> _style?.aspectRatio
        else -> "1:1"
    }

    // Builds one binding for each theme key; mapOf evaluates every entry, so all three layouts are
    // inflated on each call. The keys must match those in bindActions and the values isForType
    // returns.
    override fun inflate(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): Map<Int, ViewBinding> {
        return mapOf(
            THEME_1 to AdapterProductTheme1ItemBinding.inflate(inflater, parent, attachToParent),
            THEME_2 to AdapterProductTheme2ItemBinding.inflate(inflater, parent, attachToParent),
            THEME_3 to AdapterProductTheme3ItemBinding.inflate(inflater, parent, attachToParent)
        )
    }

    // One bind lambda per view type. Each casts holder.binding to the layout inflated under the
    // same key, so a mismatched key would fail with ClassCastException.
    override fun bindActions(): Map<Int, (holder: BaseViewHolder<ViewBinding, ProductModel>, item: ProductModel) -> Unit> {
        return mapOf(
            THEME_1 to { holder: BaseViewHolder<ViewBinding, ProductModel>, item: ProductModel ->
                with(holder.binding) {
                    // Smart-casts the binding so the theme 1 views are reachable as properties
                    // inside this with block.
                    this as AdapterProductTheme1ItemBinding
                    setItem(item)
                    val recognizeProductModel = item.recognizeProductModel
                    // Theme 1 shows its discount badge as fixed views of its own layout. The else
                    // branch must hide both badge views, or a recycled card would keep the
                    // previous item's badge.
                    when (DiscountType.findByValue(item.discountType)) {
                        DiscountType.SALE, DiscountType.GIFT -> {
                            hasDiscount.apply {
                                visibility = View.VISIBLE

                                when (DiscountType.findByValue(item.discountType)) {
                                    DiscountType.SALE -> {
                                        this.setImageDrawable(
                                            ContextCompat.getDrawable(
                                                this.context,
                                                R.drawable.ic_sale
                                            )
                                        )
                                    }

                                    DiscountType.GIFT -> {
                                        this.setImageDrawable(
                                            ContextCompat.getDrawable(
                                                this.context,
                                                R.drawable.ic_gift
                                            )
                                        )
                                    }

                                    else -> {}
                                }
                                // Tints the icon with the interface color, as addDiscountIcon does
                                // for the badges it builds.
                                this.setColorFilter(_baseColor)
                                this.setOnClickListener {
                                    _productItemListener.discountClick(item)
                                }
                            }
                            // The word view is looked up by id from root rather than through the
                            // binding; discountWord picks the Sale or Gift string.
                            root.findViewById<TextView>(R.id.has_discount_word).apply { visibility = View.VISIBLE; setText(discountWord(item)) }
                        }

                        else -> {
                            hasDiscount.visibility = View.GONE
                            root.findViewById<View>(R.id.has_discount_word).visibility = View.GONE
                        }
                    }
                    // Theme 1 passes its approx weight view and the bottom-left drawable, so
                    // initItem gives that label a tinted background.
                    this@ProductPagingAdapter.initItem(
                        holder.holderContext, item, root, parentLayout, approxWeight, R.drawable.background_approx_weight_bottom_left, name, price, oldPrice, image, imageLayout, info, volumeUnit, recognizeProductModel, THEME_1
                    )
                    // Receives this card's counter, each/lb switch and approx weight views; the
                    // other themes pass null for the views their layouts lack.
                    ProductCountingHelper(_storeModel, holder.holderContext, recognizeProductModel, approxWeight, counter, eachLbSwitch, _productItemListener, _openProductModificationPageListener, _openAuthenticationPageListener, _openMaxValueDialogListener, _onTextItemClickedListener, baseColor = _baseColor, isUserAuthenticated = _isUserAuthenticated)
                }
            },
            THEME_2 to { holder: BaseViewHolder<ViewBinding, ProductModel>, item: ProductModel ->
                with(holder.binding) {
                    this as AdapterProductTheme2ItemBinding
                    setItem(item)
                    val recognizeProductModel = item.recognizeProductModel
                    // No approx weight view or drawable is passed here, so initItem skips that
                    // background.
                    this@ProductPagingAdapter.initItem(
                        holder.holderContext, item, root, parentLayout, null, name = name, price = price, oldPrice = oldPrice, image = image, imageLayout = imageLayout, info = info, volumeUnit = volumeUnit, recognizeProductModel = recognizeProductModel, theme = THEME_2
                    )
                    // Only this theme passes upLoadListener, which calls invalidateAll.
                    ProductCountingHelper(_storeModel, holder.holderContext, recognizeProductModel, null, counter = counter, eachLbSwitch = eachLbSwitch, productListener = _productItemListener, openProductModificationPage = _openProductModificationPageListener, openAuthenticationPage = _openAuthenticationPageListener, openMaxValueDialog = _openMaxValueDialogListener, onTextItemClicked = _onTextItemClickedListener, upLoadListener = { invalidateAll() }, baseColor = _baseColor, isUserAuthenticated = _isUserAuthenticated)
                }
            },
            THEME_3 to { holder: BaseViewHolder<ViewBinding, ProductModel>, item: ProductModel ->
                with(holder.binding) {
                    this as AdapterProductTheme3ItemBinding
                    setItem(item)
                    val recognizeProductModel = item.recognizeProductModel
                    // The drawable is given but the view is null, so the safe calls in initItem
                    // set no background.
                    this@ProductPagingAdapter.initItem(
                        holder.holderContext, item, root, parentLayout, null, R.drawable.background_approx_weight_bottom_left_top_right, name, price, oldPrice, image, imageLayout, info, volumeUnit, recognizeProductModel, THEME_3
                    )
                    // Counter and each/lb switch are null here; this layout's combined
                    // eachLbWithCounter view is passed by name instead.
                    ProductCountingHelper(
                        _storeModel, holder.holderContext, recognizeProductModel, null, null, null,
                        productListener = _productItemListener,
                        openProductModificationPage = _openProductModificationPageListener,
                        openAuthenticationPage = _openAuthenticationPageListener,
                        openMaxValueDialog = _openMaxValueDialogListener,
                        onTextItemClicked = _onTextItemClickedListener,
                        baseColor = _baseColor,
                        isUserAuthenticated = _isUserAuthenticated,
                        eachLbWithCounter = eachLbWithCounter
                    )
                }

            }
        )
    }

    // Runs on every bind and is shared by all three themes. It sizes the card, applies the image
    // ratio, corners and background, writes prices, title and volume, sets the card click and
    // rebuilds the info row. Views are recycled between items, so each property it touches must be
    // set on every path.
    private fun initItem(
        holderContext: Context,
        data: ProductModel,
        root: View,
        parentLayout: ConstraintLayout,
        approxWeight: TextView?,
        approxWeightDrawableResId: Int? = null,
        name: TextView, price: TextView, oldPrice: TextView, image: ImageView, imageLayout: CardView, info: LinearLayout, volumeUnit: TextView,
        recognizeProductModel: RecognizeProductModel,
        theme: Int
    ) {
        //Set data
        //Set custom width from start, find width of screen
        val width = when (_isFixedWidth) {
            // A fixed width is used only when _isFixedWidth is true. On a 1080 px wide phone that
            // gives 486 px (45%); tablets use 30%.
            true -> {
                // isTablet is a boolean resource, so it follows the resource qualifiers; a 1600 px
                // wide tablet gives 480 px.
                if (holderContext.resources.getBoolean(R.bool.isTablet))
                    (holderContext.getScreenWidth() * 0.30).toInt()
                else
                    (holderContext.getScreenWidth() * 0.45).toInt()
            }

            else -> LinearLayout.LayoutParams.MATCH_PARENT
        }
        // Root must already have layout params, which it has when inflated against a parent.
        root.layoutParams.width = width

        //Set aspect ratio
        ConstraintSet().apply {
            // Clones the current constraints, changes only the image card's ratio and applies them
            // back onto the live layout.
            clone(parentLayout)
            setDimensionRatio(imageLayout.id, _ratio)
            applyTo(parentLayout)
        }

        // ROUNDED gives a 25 px radius, used for the image card and the info row's top-left
        // corner; every other value gives square corners.
        val corners: Float =
            when (ProductWidgetCornersType.findByValue(_style?.corners)) {
                ProductWidgetCornersType.ROUNDED -> 25f
                else -> 0f
            }
        imageLayout.radius = corners

        //Set custom product widget
        var bg = ContextCompat.getColor(holderContext, R.color.white)
        // A missing or empty color keeps white. A string that parseColor rejects also falls back
        // to white instead of throwing.
        if (!_style?.background.isNullOrEmpty())
            bg = try {
                Color.parseColor(_style?.background)
            } catch (_: Exception) {
                ContextCompat.getColor(holderContext, R.color.white)
            }

        image.setBackgroundColor(bg)

        //Set prices
        val finalPrice = data.salePrice?.toDoubleOrNull() ?: 0.0
        // A positive sale price means a discount: salePrice "8.5" with price "10" shows 8.5 as the
        // price and 10 struck through. A missing, unparsable or zero sale price shows the regular
        // price and hides oldPrice.
        if (finalPrice > 0.0) {
            price.text = _numberFormat.format(finalPrice)

            oldPrice.apply {
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                text = _numberFormat.format(data.price?.toDoubleOrNull() ?: 0.0)
                visibility = View.VISIBLE
            }
        } else {
            price.text = _numberFormat.format(data.price?.toDoubleOrNull() ?: 0.0)
            // INVISIBLE hides the old price but keeps its space in the layout.
            oldPrice.visibility = View.INVISIBLE
        }

        name.text = data.title
        // The click does nothing when no item listener was passed; the listener receives the
        // recognize model, not the ProductModel.
        root.setOnClickListener {
            _itemClickListener?.onItemClick(holderContext, recognizeProductModel)
        }

        // Only theme 1 passes both a drawable and a view, so only its approx weight label gets a
        // background. The tint applies only if the resource yields a GradientDrawable.
        if (approxWeightDrawableResId != null) {
            approxWeight?.setBackgroundResource(approxWeightDrawableResId)
            (approxWeight?.background as? GradientDrawable)?.setColor(_baseColor)
        }

        // Volume "500" with unit "ml" gives "500 ml". A missing part becomes an empty string, so
        // with both missing the text is a single space.
        val volumeText = String.format("%s %s", data.volume ?: "", data.volumeUnitsLocalize ?: "")
        val qtyInPack = data.qtyInPack?.toDoubleOrNull() ?: 0.0
        val volume =
            if (qtyInPack > 1.0)
                // The pack count is a Double, so qtyInPack "6" prints as "6.0 x 500 ml". Counts of
                // 1 or less, or unparsable ones, show the volume alone.
                String.format("%s x %s", qtyInPack, volumeText)
            else volumeText

        volumeUnit.text = volume

        // Clears icons left by the item previously bound to this recycled card before adding new
        // ones.
        info.removeAllViews()

        // One params object, 30 dp square, is reused for every icon in the row.
        val sizeInPx = dpToPx(30)

        val layoutParams = ConstraintLayout.LayoutParams(
            sizeInPx,
            sizeInPx
        )

        // Each theme orders the row differently, which matters because addTagsIcon stops once the
        // row holds three views. In theme 2, a modification icon and a discount badge leave room
        // for one tag. In theme 3 the modification icon is added after that check, so the row can
        // reach four.
        when (theme) {
            THEME_1 -> {
                val backgroundDrawable = GradientDrawable().apply {
                    setColor(holderContext.getColor(R.color.white_80))
                    // Radii are x,y pairs for the top-left, top-right, bottom-right and
                    // bottom-left corners. The row's top-left corner follows the card's corner,
                    // and its bottom-right corner is rounded by 10 px.
                    cornerRadii = floatArrayOf(
                        corners,
                        corners,
                        0f,
                        0f,
                        10f,
                        10f,
                        0f,
                        0f
                    )
                }
                // Only theme 1 gets this translucent row backing; in themes 2 and 3 each icon gets
                // its own rounded backing instead.
                info.background = backgroundDrawable

                // 1. Modification Icon
                addModificationIcon(data, info, holderContext, layoutParams, theme)

                // 2. Tag Icons
                addTagsIcon(data, info, holderContext, layoutParams, theme)
            }

            THEME_2 -> {
                // 1. Modification Icon
                addModificationIcon(data, info, holderContext, layoutParams, theme)

                // 2. Discount Icon
                addDiscountIcon(data, info, holderContext, layoutParams, this, theme)

                // 3. Tag Icons
                addTagsIcon(data, info, holderContext, layoutParams, theme)
            }

            THEME_3 -> {
                // 1. Discount Icon
                addDiscountIcon(data, info, holderContext, layoutParams, this, theme)

                // 2. Tag Icons
                addTagsIcon(data, info, holderContext, layoutParams, theme)

                // 3. Modification Icon
                addModificationIcon(data, info, holderContext, layoutParams, theme)
            }
        }

        // Hides the row when no icon was added, so it takes no space.
        info.visibility = if (info.childCount == 0) View.GONE else View.VISIBLE
    }

    // For SALE or GIFT, adds a tinted icon with its word centered on top, wrapped in a
    // FrameLayout; other discount types add nothing. Only themes 2 and 3 call it, passing the
    // adapter itself as adapter.
    private fun addDiscountIcon(
        model: ProductModel,
        layout: LinearLayout,
        context: Context,
        params: ConstraintLayout.LayoutParams,
        adapter: ProductPagingAdapter,
        theme: Int
    ) {
        if (DiscountType.findByValue(model.discountType) == DiscountType.SALE || DiscountType.findByValue(
                model.discountType
            ) == DiscountType.GIFT
        ) {
            val discount = ImageView(context).apply {
                layoutParams = params
                when (DiscountType.findByValue(model.discountType)) {
                    DiscountType.SALE -> {
                        this.setImageDrawable(
                            ContextCompat.getDrawable(
                                this.context,
                                R.drawable.ic_sale
                            )
                        )
                    }

                    DiscountType.GIFT -> {
                        this.setImageDrawable(
                            ContextCompat.getDrawable(
                                this.context,
                                R.drawable.ic_gift
                            )
                        )
                    }

                    else -> {}
                }
                this.setColorFilter(adapter._baseColor)
                this.setOnClickListener {
                    adapter._productItemListener.discountClick(model)
                }

                // Theme 1 never calls this helper, so in practice every badge built here gets the
                // white rounded backing.
                if (theme != THEME_1) {
                    background = GradientDrawable().apply {
                        setColor(Color.WHITE)
                        cornerRadius = 5f
                    }
                }
            }
            // The badge's word on its shape
            layout.addView(FrameLayout(context).apply {
                // The icon is added first, so the word view added after it draws on top.
                addView(discount)
                addView(TextView(context, null, 0, R.style.PlaceholderWord).apply { setText(discountWord(model)) },
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            })
        }
    }

    /** The word of a discount badge: Sale, or Gift. */
    private fun discountWord(model: ProductModel) =
        if (DiscountType.findByValue(model.discountType) == DiscountType.SALE) R.string.sale else R.string.gift

    // Adds one icon only when both hasModifications and showModification are true, so null counts
    // as false. A non-empty modificationIcon is loaded through loadImage; otherwise the bundled
    // drawable is shown.
    private fun addModificationIcon(
        model: ProductModel,
        layout: LinearLayout,
        context: Context,
        params: ConstraintLayout.LayoutParams,
        theme: Int
    ) {
        if (model.hasModifications == true && model.showModification == true) {
            val modificationIcon = ImageView(context).apply {
                layoutParams = params
            }

            when {
                !model.modificationIcon.isNullOrEmpty() -> {
                    modificationIcon.loadImage(model.modificationIcon)
                }

                else -> {
                    modificationIcon.setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.ic_has_modification)
                    )
                }
            }

            if (theme != THEME_1) {
                modificationIcon.background = GradientDrawable().apply {
                    setColor(context.getColor(R.color.white_80))
                    cornerRadius = 5f
                }
            }

            layout.addView(modificationIcon)
        }
    }

    // Adds one icon per tag that has a non-empty icon. A tag without one adds nothing but does not
    // end the loop.
    private fun addTagsIcon(
        model: ProductModel,
        layout: LinearLayout,
        context: Context,
        params: ConstraintLayout.LayoutParams,
        theme: Int
    ) {
        // Adds tag icons until the info layout holds three views
        model.tags?.takeWhile {
            if (!it.icon.isNullOrEmpty()) {
                val tagIcon = ImageView(context).apply {
                    layoutParams = params
                }
                tagIcon.loadImage(it.icon)

                if (theme != THEME_1) {
                    tagIcon.background = GradientDrawable().apply {
                        setColor(context.getColor(R.color.white_80))
                        cornerRadius = 5f
                    }
                }

                layout.addView(tagIcon)
            }

            // The predicate's result is what stops takeWhile. The count includes icons added
            // before this call, so a theme 1 row that already has a modification icon takes at
            // most two tags.
            layout.childCount < 3
        }
    }

    // A single-method interface, so callers can pass a lambda; it receives the context of the
    // clicked card's holder.
    fun interface OnProductClickListener {
        fun onItemClick(context: Context, item: RecognizeProductModel)
    }

    // Every item position gets the same type, taken from the store's widget theme; anything other
    // than THEME_2 or THEME_3 gives theme 1. The position equal to itemCount, such as 20 with 20
    // items, returns -1, which has no entry in the inflate or bind maps.
    override fun isForType(position: Int?): Int {
        return when {
            position != null && position == itemCount -> -1
            else -> when (ProductWidgetThemeType.findByValue(_style?.theme)) {
                ProductWidgetThemeType.THEME_2 -> THEME_2
                ProductWidgetThemeType.THEME_3 -> THEME_3
                else -> THEME_1
            }
        }
    }

    // Multiplies dp by the system display density and truncates, so 30 dp at density 2.75 gives 82
    // px.
    private fun dpToPx(dp: Int): Int {
        val metrics = Resources.getSystem().displayMetrics
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            metrics
        ).toInt()
    }

    // View type keys shared by inflate, bindActions and isForType.
    companion object {
        const val THEME_1 = 1
        const val THEME_2 = 2
        const val THEME_3 = 3
    }
}
