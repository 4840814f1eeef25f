/*
 * Binds a home-page layout list in which each LayoutModel becomes a banner strip, a text block, a
 * product slider or a department list, chosen from its widget type. Each row hosts its own nested
 * RecyclerView whose adapter is created on the first bind and reused after that, so later binds
 * mostly swap data and layout managers. Product sliders load lazily: attaching one records its
 * position in the visible-positions map, and a 250 ms debounced coroutine asks the request
 * listener for every position still marked false. Binding reads products from the supplied
 * LiveData map under the position's string key and shows a shimmer until products arrive.
 */
package io.melteto.layoutview

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import io.melteto.layoutview.databinding.AdapterBannerItemBinding
import io.melteto.layoutview.databinding.AdapterTextItemBinding
import io.melteto.layoutview.databinding.AdapterWidgetDepartmentItemBinding
import io.melteto.layoutview.databinding.AdapterWidgetItemBinding
import io.melteto.models.base.adapters.BaseMultiTypeListAdapter
import io.melteto.models.base.viewHolder.BaseViewHolder
import io.melteto.models.enum_.BannerColumnsType
import io.melteto.models.enum_.ContainerWidthType
import io.melteto.models.enum_.StoreMode
import io.melteto.models.enum_.TextAlignmentType
import io.melteto.models.enum_.TextBackgroundType
import io.melteto.models.enum_.TextButtonType
import io.melteto.models.enum_.WidgetStyleType
import io.melteto.models.enum_.WidgetType
import io.melteto.models.models.homePageModels.FilterBaseModel
import io.melteto.models.models.homePageModels.FilterModel
import io.melteto.models.models.homePageModels.LayoutModel
import io.melteto.models.models.homePageModels.WidgetBaseProductsModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel
import io.melteto.models.utils.ColorUtility
import io.melteto.models.utils.DifItem
import io.melteto.models.utils.SpacesItemDecoration
import io.melteto.product.ProductCountingHelper
import io.melteto.product.ProductPagingAdapter
import io.melteto.product.loadImage

import java.text.NumberFormat

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the host's scope, product LiveData and listeners for the adapter's lifetime. The coroutine
 * scope only runs the debounced product requests. The store models, base color, number format and
 * product listeners are handed unchanged to each product slider's adapter.
 */
class WidgetAdapter(
    private val _lifecycleScope: LifecycleCoroutineScope,
    private val _widgetBaseProductsModelLiveData: LiveData<MutableMap<String, WidgetBaseProductsModel>>,
    private val _storeModel: StoreModel?,
    private val _storeSettingsModel: StoreSettingsModel?,
    private val _isUserAuthenticated: Boolean = false,
    private var _baseColor: Int,
    private var _numberFormat: NumberFormat,
    private val _lastSelectedMode: String?,
    private val _bulkProductsByDepartmentRequestListener: RequestListener,
    private val _listener: OnClickListener,
    private val _productItemListener: ProductCountingHelper.ProductItemListener,
    private val _openProductModificationPageListener: ProductCountingHelper.OpenProductModificationPage,
    private val _openAuthenticationPageListener: ProductCountingHelper.OpenAuthenticationPage,
    private val _openMaxValueDialogListener: ProductCountingHelper.OpenMaxValueDialog,
    private val _onTextItemClickedListener: ProductCountingHelper.OnTextItemClicked,
    private val _bannerClickListener: BannerSlideAdapter.OnBannerClickListener?,
    private val _departmentClickListener: DepartmentAdapter.EventListener?,
) : BaseMultiTypeListAdapter<LayoutModel, ViewBinding>(
    object : DiffUtil.ItemCallback<Any>() {
        /**
         * Used for pairs that are not both DifItem: any new LayoutModel counts as the same item
         * whatever the old one is, so DiffUtil always goes on to the contents check for such rows.
         */
        fun <T> isTheSame(old: T, new: Any): Boolean {
            return new is LayoutModel
        }

        /**
         * Compares by equality after casting the new item; a new item that is not a LayoutModel
         * makes the cast throw, and the catch turns that into false.
         */
        fun <T> isContentsTheSame(old: T, new: Any?): Boolean {
            return try {
                old == (new as LayoutModel)
            } catch (e: Exception) {
                false
            }
        }

        /**
         * Items implementing DifItem decide identity themselves; other pairs go to isTheSame. Any
         * exception, including one from a DifItem implementation, counts as a different item.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return try {
                if (oldItem is DifItem && newItem is DifItem) {
                    oldItem.areItemsTheSame(newItem)
                } else {
                    isTheSame(oldItem, newItem)
                }
            } catch (e: Exception) {
                false
            }
        }

        /**
         * Same split for contents; an exception counts as changed contents, which makes DiffUtil
         * rebind the row.
         */
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return try {
                if (oldItem is DifItem && newItem is DifItem) {
                    oldItem.areContentsTheSame(newItem)
                } else {
                    isContentsTheSame(oldItem, newItem)
                }
            } catch (e: Exception) {
                false
            }
        }
    }
) {

    // View-type keys shared by inflate, isForType and bindActions; a binding and its bind lambda
    // are paired only through these values.
    companion object {
        const val BANNER_ITEM = 0x1
        const val TEXT_ITEM = 0x2
        const val WIDGET_ITEM = 0x3
        const val DEPARTMENT_ITEM = 0x4
    }

    // Pending debounced product request; each attach of a product slider cancels and replaces it.
    private var _job: Job? = null
    // Product slider positions to a flag; only entries whose value is false are requested, and a
    // true entry survives detach. This class itself writes only false, so true values come from
    // outside through visiblePositions.
    private var _visiblePositions: MutableMap<Int, Boolean> = mutableMapOf()

    // Returns the live map itself rather than a copy, so edits by the host, such as marking a
    // position true, change what the next debounced request includes.
    var visiblePositions: MutableMap<Int, Boolean>
        get() {
            return _visiblePositions
        }
        set(value) {
            _visiblePositions = value
        }

    // One binding per view type, keyed by the companion constants; adding a view type needs an
    // entry here, in isForType and in bindActions.
    override fun inflate(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): Map<Int, ViewBinding> {
        return mapOf(
            BANNER_ITEM to AdapterBannerItemBinding.inflate(inflater, parent, attachToParent),
            WIDGET_ITEM to AdapterWidgetItemBinding.inflate(inflater, parent, attachToParent),
            DEPARTMENT_ITEM to AdapterWidgetDepartmentItemBinding.inflate(
                inflater,
                parent,
                attachToParent
            ),
            TEXT_ITEM to AdapterTextItemBinding.inflate(inflater, parent, attachToParent)
        )
    }

    // Widget types with no layout of their own, including unknown or missing values, fall back to
    // the product slider row, so they also take part in product loading.
    override fun isForType(position: Int): Int {
        return when (WidgetType.findByValue(getItem(position).widget)) {
            WidgetType.BANNER_CONTAINER -> BANNER_ITEM
            WidgetType.PRODUCT_SLIDER -> WIDGET_ITEM
            WidgetType.TEXT -> TEXT_ITEM
            WidgetType.DEPARTMENTS -> DEPARTMENT_ITEM
            else -> WIDGET_ITEM
        }
    }

    // Ids are positions, so an id follows the slot, not the LayoutModel in it; inserting a row
    // shifts the ids of every row after it.
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // Holders are recycled across items of the same view type, so any property a branch sets only
    // in some cases keeps the previous item's value in the others.
    override fun bindActions(): Map<Int, (BaseViewHolder<ViewBinding, LayoutModel>, LayoutModel) -> Unit> {

        // Created once per bindActions call and shared by every product slider; it drops the
        // context and forwards the product to the host listener.
        val productItemClickListener = object : ProductPagingAdapter.OnProductClickListener {
            override fun onItemClick(context: Context, item: RecognizeProductModel) {
                _listener.onProductItemClicked(item)
            }
        }

        return mapOf(
            BANNER_ITEM to { holder, item ->
                val itemBinding = holder.binding as AdapterBannerItemBinding

                // A missing or non-numeric column value becomes -1. Example: "3" gives a
                // three-span grid, while null, "abc" or "1" give a single vertical list.
                val columnCount = item.layout?.columns?.toIntOrNull() ?: -1

                when (columnCount) {
                    -1, 1 -> itemBinding.recyclerView.layoutManager =
                        LinearLayoutManager(holder.holderContext)

                    else -> itemBinding.recyclerView.layoutManager = GridLayoutManager(
                        holder.holderContext,
                        columnCount
                    )
                }

                // The banner adapter is built from the item bound when the holder first gets an
                // adapter; later items on the same holder reuse it, so only their banners change,
                // not the timeout, size, width or layout.
                val adapter = if (itemBinding.recyclerView.adapter == null) {
                    val homeBannerAdapter = HomeBannerAdapter(
                        _bannerClickListener,
                        item.displayTimeout?.toInt(),
                        item.size,
                        ContainerWidthType.findByValue(item.containerWidth),
                        item.layout
                    )
                    itemBinding.recyclerView.adapter = homeBannerAdapter
                    homeBannerAdapter
                } else {
                    itemBinding.recyclerView.adapter as HomeBannerAdapter
                }
                adapter.submitList(item.banners)
            },
            WIDGET_ITEM to { holder, item ->
                val itemBinding = holder.binding as AdapterWidgetItemBinding

                itemBinding.name.apply {
                    // The HTML form parses the plain title and is always start-aligned; the other
                    // form parses the sub-layout content and takes its alignment from the
                    // sub-layout.
                    val (isHtmlFormat, titleSubLayout, itemTitle) = item.myTitle
                    if (isHtmlFormat) {
                        text = HtmlCompat.fromHtml(
                            itemTitle ?: "",
                            HtmlCompat.FROM_HTML_MODE_COMPACT or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE
                        )
                        gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    } else {
                        text = HtmlCompat.fromHtml(
                            titleSubLayout?.content ?: "",
                            HtmlCompat.FROM_HTML_MODE_COMPACT or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE
                        )
                        gravity =
                            TextAlignmentType.findGravityByValue(titleSubLayout?.alignment)
                    }
                    // Sets the text again with the item total appended; for example a parsed title
                    // Deals and a total of 12 become Deals (12 items) when the items string reads
                    // items.
                    setText(
                        String.format("%s (%s %s)", text, item.total, holder.holderContext.getString(R.string.items))
                    )
                    movementMethod = LinkMovementMethod.getInstance()
                }
                itemBinding.icon.apply {
                    loadImage(this, item.iconUrl)
                    // Only SVG icons are tinted, with the theme link color or black; other icons
                    // get the filter cleared because a recycled view may still carry the tint of
                    // an earlier SVG icon.
                    if (item.iconUrl?.contains(".svg") == true) {
                        setColorFilter(
                            ColorUtility.getColorOrBlack(_storeSettingsModel?.appearanceTheme?.linkColor),
                            PorterDuff.Mode.SRC_IN
                        )
                    } else {
                        clearColorFilter()
                    }
                    // A null or empty URL hides the icon.
                    visibility = when (item.iconUrl) {
                        "", null -> View.GONE
                        else -> View.VISIBLE
                    }
                }
                // Tapping the slider header passes the widget's filter, possibly null, to the
                // host.
                itemBinding.snapLayout.setOnClickListener {
                    _listener.onDepartmentItemClicked(item.filter)
                }

                // Configuration happens only when the holder first gets its adapter.
                // addItemDecoration and registerAdapterDataObserver stack on each call, so
                // repeating them on every bind would keep widening the spacing and piling up
                // observers.
                val adapter = if (itemBinding.recyclerView.adapter == null) {
                    val productPagingAdapter = ProductPagingAdapter(
                        _storeModel,
                        _storeSettingsModel,
                        productItemClickListener,
                        _productItemListener,
                        _openProductModificationPageListener,
                        _openAuthenticationPageListener,
                        _openMaxValueDialogListener,
                        _onTextItemClickedListener,
                        true,
                        _isUserAuthenticated,
                        _baseColor,
                        _numberFormat
                    )
                    itemBinding.recyclerView.adapter = productPagingAdapter
                    itemBinding.recyclerView.layoutManager =
                        LinearLayoutManager(holder.holderContext, RecyclerView.HORIZONTAL, false)
                    itemBinding.recyclerView.setHasFixedSize(true)
                    itemBinding.recyclerView.addItemDecoration(
                        SpacesItemDecoration(
                            5,
                            2
                        )
                    )
                    productPagingAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                            super.onItemRangeInserted(positionStart, itemCount)
                            // Products the host submits after this bind replace the shimmer
                            itemBinding.recyclerView.visibility = View.VISIBLE
                            itemBinding.shimmerLayoutFacebook.visibility = View.GONE
                            // Keep the slider at its start when new products arrive at the front
                            if (positionStart == 0) {
                                itemBinding.recyclerView.scrollToPosition(0)
                            }
                        }
                    })
                    productPagingAdapter
                } else {
                    itemBinding.recyclerView.adapter as ProductPagingAdapter
                }

                // Looks products up by the adapter position as a string, the same form the
                // debounced request sends as the first FilterBaseModel argument, so the lookup
                // only finds results stored under that key.
                val baseProductsModel =
                    _widgetBaseProductsModelLiveData.value?.get(holder.bindingAdapterPosition.toString())?.products

                // With no products yet the list is made invisible rather than gone so it keeps its
                // space, the shimmer shows, and empty data is submitted so a recycled holder drops
                // the products of its previous item.
                if (baseProductsModel == null) {
                    itemBinding.recyclerView.visibility = View.INVISIBLE
                    itemBinding.shimmerLayoutFacebook.visibility = View.VISIBLE
                    adapter.submitData(holder.viewHolderLifecycleOwner.lifecycle, PagingData.empty())
                } else {
                    itemBinding.recyclerView.visibility = View.VISIBLE
                    itemBinding.shimmerLayoutFacebook.visibility = View.GONE
                    // Data is tied to the holder's own lifecycle; PagingData.from wraps the fixed
                    // list without loading further pages.
                    adapter.submitData(
                        holder.viewHolderLifecycleOwner.lifecycle,
                        PagingData.from(baseProductsModel)
                    )
                }
            },
            TEXT_ITEM to { holder, item ->
                val itemBinding = holder.binding as AdapterTextItemBinding

                itemBinding.title.apply {
                    val (isHtmlFormat, titleSubLayout, itemTitle) = item.myTitle
                    if (isHtmlFormat) {
                        visibility = View.VISIBLE
                        text = HtmlCompat.fromHtml(
                            itemTitle ?: "",
                            HtmlCompat.FROM_HTML_MODE_COMPACT or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE
                        )
                    } else if (titleSubLayout != null) {
                        visibility = View.VISIBLE
                        text = HtmlCompat.fromHtml(
                            titleSubLayout.content ?: "",
                            HtmlCompat.FROM_HTML_MODE_COMPACT or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE
                        )
                        gravity =
                            TextAlignmentType.findGravityByValue(titleSubLayout.alignment)
                    } else {
                        // Neither an HTML title nor a sub-layout, so the title is hidden.
                        visibility = View.GONE
                    }
                    movementMethod = LinkMovementMethod.getInstance()
                }

                // A reused holder keeps its TextPagerAdapter instance; the adapter and a new
                // horizontal layout manager are still set on every bind.
                val adapter = if (itemBinding.viewPager.adapter == null) {
                    TextPagerAdapter()
                } else {
                    itemBinding.viewPager.adapter as TextPagerAdapter
                }
                adapter.submitList(item.columns)

                itemBinding.viewPager.adapter = adapter
                itemBinding.viewPager.layoutManager =
                    LinearLayoutManager(holder.holderContext, RecyclerView.HORIZONTAL, false)
                // attachToRecyclerView throws if the RecyclerView already has a fling listener,
                // and a new PagerSnapHelper is attached on every bind, so the previous helper's
                // listener has to be cleared first.
                itemBinding.viewPager.onFlingListener = null
                PagerSnapHelper().attachToRecyclerView(itemBinding.viewPager)

                // Full-width containers get 16 pixels of padding on every side, since setPadding
                // takes pixels; any other width, including an unknown one, gets none.
                val backgroundPadding =
                    if (ContainerWidthType.findByValue(item.containerWidth) == ContainerWidthType.FULL) {
                        16
                    } else {
                        0
                    }
                itemBinding.innerLayout.setPadding(
                    backgroundPadding,
                    backgroundPadding,
                    backgroundPadding,
                    backgroundPadding
                )

                // A missing or malformed color string leaves the background transparent. An IMAGE
                // background loads the picture into the same view instead.
                if (TextBackgroundType.findByValue(item.background?.type) == TextBackgroundType.COLOR) {
                    itemBinding.background.setBackgroundColor(item.background?.color?.let { ColorUtility.getColorOrNull(it) } ?: Color.TRANSPARENT)
                } else if (TextBackgroundType.findByValue(item.background?.type) == TextBackgroundType.IMAGE) {
                    // Any type other than COLOR or IMAGE, including a missing background, leaves
                    // the view as the last bind set it.
                    loadImage(itemBinding.background, item.background?.image)
                }

                // Shown only on phones with more than one column: three columns on a phone show
                // it, one column or any tablet hides it, and null columns count as zero.
                itemBinding.shadow.visibility =
                    if (!holder.holderContext.resources.getBoolean(R.bool.isTablet) && (item.columns?.size
                            ?: 0) > 1
                    ) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                itemBinding.button.apply {
                    val button = item.button
                    if (button?.title != null) {
                        visibility = View.VISIBLE

                        // Theme main color, or white when it is missing or cannot be parsed.
                        val mainColor = _storeSettingsModel?.appearanceTheme?.mainColor?.let { ColorUtility.getColorOrNull(it) } ?: Color.WHITE

                        // PRIMARY draws a filled shape with rounded corners and white text,
                        // SECONDARY a one-pixel outline with text in the main color; any other
                        // type keeps whatever background and text color the view already had.
                        if (TextButtonType.findByValue(button.type) == TextButtonType.PRIMARY) {
                            val gradientDrawable = GradientDrawable().apply {
                                setColor(mainColor)
                                cornerRadius = 5f
                            }
                            background = gradientDrawable
                            setTextColor(Color.WHITE)
                        } else if (TextButtonType.findByValue(button.type) == TextButtonType.SECONDARY) {
                            val gradientDrawable = GradientDrawable().apply {
                                setStroke(1, mainColor)
                                cornerRadius = 5f
                            }
                            background = gradientDrawable
                            setTextColor(mainColor)
                        }
                        text = button.title
                        setOnClickListener {
                            // The button action goes to the banner click listener; with no
                            // listener the tap does nothing.
                            _bannerClickListener?.onItemClick(button.action)
                        }
                    } else {
                        // A button with no title is hidden, whatever its type.
                        visibility = View.GONE
                    }
                }
            },
            DEPARTMENT_ITEM to { holder, item ->
                val spanCount =
                    if (holder.holderContext.resources.getBoolean(R.bool.isTablet)) 4 else 2

                // The layout type picks the manager: VERTICAL or any unknown type gives a vertical
                // list, SLIDER a horizontal one, and GRID a grid of 4 spans on tablets or 2 on
                // phones.
                val type = BannerColumnsType.findByValue(item.layout?.type)
                when (type) {
                    BannerColumnsType.VERTICAL -> (holder.binding as AdapterWidgetDepartmentItemBinding).recyclerView.layoutManager =
                        LinearLayoutManager(holder.holderContext)

                    BannerColumnsType.SLIDER -> (holder.binding as AdapterWidgetDepartmentItemBinding).recyclerView.layoutManager =
                        LinearLayoutManager(
                            holder.holderContext, RecyclerView.HORIZONTAL, false
                        )

                    BannerColumnsType.GRID -> (holder.binding as AdapterWidgetDepartmentItemBinding).recyclerView.layoutManager =
                        GridLayoutManager(
                            holder.holderContext, spanCount
                        )

                    else -> (holder.binding as AdapterWidgetDepartmentItemBinding).recyclerView.layoutManager =
                        LinearLayoutManager(holder.holderContext)
                }

                // As with banners, the adapter keeps the style and type of the item bound when it
                // was created; a later item of another type gets a new layout manager but the old
                // adapter.
                val adapter = if ((holder.binding as AdapterWidgetDepartmentItemBinding).recyclerView.adapter == null) {
                    DepartmentAdapter(
                        WidgetStyleType.findByValue(item.style),
                        type,
                        _departmentClickListener
                    )
                } else {
                    (holder.binding as AdapterWidgetDepartmentItemBinding).recyclerView.adapter as DepartmentAdapter
                }
                (holder.binding as AdapterWidgetDepartmentItemBinding).recyclerView.setAdapter(
                    adapter
                )
                (holder.binding as AdapterWidgetDepartmentItemBinding).recyclerView.setHasFixedSize(
                    true
                )
                adapter.submitList(item.departments)
            },
        )
    }

    // Null when the last selected mode string matches no StoreMode, in which case the request
    // sends a null mode.
    private fun getMode(): StoreMode? {
        return StoreMode.findByValue(_lastSelectedMode)
    }

    // Only product slider rows take part. A position that is already tracked keeps its flag, so a
    // true entry is not reset to false when the row attaches again.
    override fun onViewAttachedToWindow(holder: BaseViewHolder<ViewBinding, LayoutModel>) {
        super.onViewAttachedToWindow(holder)
        if (holder.binding is AdapterWidgetItemBinding) {
            if (_visiblePositions[holder.bindingAdapterPosition] == null) {
                _visiblePositions[holder.bindingAdapterPosition] = false
            }
            // Debounce, then request products for all attached widgets that are not loaded yet
            _job?.cancel()
            // Each attach restarts the 250 ms wait, so a burst of attaches less than 250 ms apart
            // ends in one request. Example: positions 2 and 5 attached 100 ms apart cancel the
            // first job, and the second sends entries for 2 and 5 together. The map is read when
            // the delay ends, so positions detached in the meantime are left out.
            _job = _lifecycleScope.launch {
                delay(250)
                val itemRequested = _visiblePositions.filterNot { it.value }

                if (itemRequested.isNotEmpty()) {
                    _bulkProductsByDepartmentRequestListener.bulkProductsByDepartmentRequest(
                        _storeModel?.id,
                        getMode()?.value,
                        itemRequested.map {
                            FilterBaseModel(
                                it.key.toString(),
                                5,
                                0,
                                try {
                                    // The position may have left the list by the time the delay
                                    // ends; getItem then throws and the entry is sent with a null
                                    // filter.
                                    getItem(it.key).filter
                                } catch (exception: Exception) {
                                    null
                                },
                                true
                            )
                        }
                    )
                }
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<ViewBinding, LayoutModel>) {
        super.onViewDetachedFromWindow(holder)
        if (holder.binding is AdapterWidgetItemBinding) {
            // Drops an entry that was never marked true, so a slider scrolled away before loading
            // is left out of the next request and gets a fresh false entry when it attaches again;
            // true entries stay.
            val current = _visiblePositions[holder.bindingAdapterPosition]
            if (current != true) {
                _visiblePositions.remove(holder.bindingAdapterPosition)
            }
        }
    }

    // Host callbacks: department taps come from a slider header, product taps from any product
    // inside a slider.
    interface OnClickListener {
        fun onDepartmentItemClicked(filter: FilterModel?)
        fun onProductItemClicked(item: RecognizeProductModel)
    }

    // Receives the debounced batch: the store id, the selected mode value and one FilterBaseModel
    // per pending slider position.
    interface RequestListener {
        fun bulkProductsByDepartmentRequest(
            storeId: String?,
            storeMode: String?,
            list: List<FilterBaseModel>
        )
    }
}
