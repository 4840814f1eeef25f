/*
 * Shows an order's history as one list of title headers, pack lines and product lines, all
 * inflated from a single layout and told apart by which views are visible. The adapter keeps a
 * private copy of the order items, and updateData replaces it after diffing with
 * OrderProductHistoryDiffCallback. Every bind goes through bindItemData, fed either the stored
 * item or one carried in a payload Bundle under "item". Prices arrive as strings and are parsed to
 * doubles. Missing or unparseable values count as zero, and the injected NumberFormat formats the
 * result.
 */
package com.galtadex.melteto.shoping_basket.views.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.Helper
import com.galtadex.melteto.model.orderModels.OrderProductModel
import com.galtadex.melteto.shared.enums.HistoryAdapterItemType
import com.galtadex.melteto.shared.enums.OrderProductStatusEnum
import com.galtadex.melteto.shared.helper.bindingAdapters.loadImage
import java.text.NumberFormat

/**
 * context serves Glide loads, string lookups and the discount dialog; numberFormat formats every
 * price that is shown.
 */
class OrdersHistoryRecyclerAdapter(
    val context: Context,
    products: ArrayList<OrderProductModel>,
    val numberFormat: NumberFormat
) : RecyclerView.Adapter<OrdersHistoryRecyclerAdapter.ItemViewHolder>() {

    /**
     * The adapter keeps its own copy, so later changes to the caller's list do not reach the rows
     * until updateData is called.
     */
    private val orders = ArrayList<OrderProductModel>()

    init {
        // The list is copied once here, so the adapter never shares the caller's ArrayList
        // instance.
        orders.addAll(products)
    }


    /**
     * viewType is not consulted: every row kind shares one layout, so bindItemData must set the
     * visibility of each view a row kind hides or shows, or a recycled holder keeps the previous
     * row's state.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {


        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view =
            inflater.inflate(R.layout.item_order_history_product, parent, false)
        return ItemViewHolder(view)

    }

    override fun getItemCount(): Int {
        return orders.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindItemData(holder, orders[position])
    }

    /**
     * With no payloads this is a full bind from orders. Otherwise the first payload is cast to
     * Bundle and its "item" parcelable is bound instead. If that key is absent, the row is left as
     * it was.
     */
    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {

        if (payloads.isEmpty()) {
            bindItemData(holder, orders[position])
        } else {
            val item =
                (payloads[0] as Bundle).getParcelable<OrderProductModel>("item") ?: return
            bindItemData(holder, item)
        }
    }

    private fun bindItemData(holder: ItemViewHolder, item: OrderProductModel) {

        // Example: before "120" and after "100" give diffPrice 20 and the suffix " (-20)" after
        // formatting. If after is missing, the whole before price counts as the discount. If
        // before is missing or unparseable, diffPrice is 0 and no suffix appears.
        val priceBeforeDiscount = item.priceTotalBeforeDiscount?.toDoubleOrNull()
        val priceAfterDiscount = item.priceTotalAfterDiscount?.toDoubleOrNull()

        val diffPrice = if (priceBeforeDiscount != null) {
            priceBeforeDiscount - (priceAfterDiscount ?: 0.0)
        } else {
            0.0
        }

        // Only a positive difference produces a suffix; zero or negative yields an empty string.
        val discountText = if (diffPrice > 0) {
            String.format(" (-%s)", numberFormat.format(diffPrice))
        } else {
            ""
        }

        // itemType values that findByValue does not match fall into the empty else branch, leaving
        // the holder exactly as it was last bound.
        when (HistoryAdapterItemType.findByValue(item.itemType)) {
            HistoryAdapterItemType.TITLE -> {
                holder.titleTextView.visibility = View.VISIBLE
                holder.contentLayout.visibility = View.GONE
                // Header rows show their localized title; storeProductId holds the group's key.
                holder.titleTextView.text = item.title

            }

            // Pack rows read only packModel. With qty 2, price 5 and total 10 the price line reads
            // "2 x 5 10" under the given format. A null qty is printed as "null" by the string
            // template.
            HistoryAdapterItemType.PACK -> {

                val pack = item.packModel
                holder.titleTextView.visibility = View.GONE
                holder.contentLayout.visibility = View.VISIBLE

                holder.nameTextView?.text = pack?.title
                // A recycled holder may still show a product's volume, discount or replaced overlay.
                holder.unitTextView?.text = ""
                holder.discountTextView.visibility = View.GONE
                holder.replacedTextView.visibility = View.INVISIBLE
                holder.replacedMaskView.visibility = View.GONE
                holder.replacedImageView.visibility = View.GONE
                holder.priceTextView?.text =
                    "${pack?.qty} x ${numberFormat.format(pack?.price ?: 0.0)} ${
                        numberFormat.format(
                            pack?.total ?: 0.0
                        )
                    }"


                // Pack rows always show the fixed pack drawable instead of a remote image.
                Glide.with(context)
                    .load(R.drawable.ic_pack)
                    .into(holder.imageView)

            }

            HistoryAdapterItemType.PRODUCT -> {

                holder.titleTextView.visibility = View.GONE
                holder.contentLayout.visibility = View.VISIBLE

                holder.nameTextView?.text = item.title
                // An empty string clears any volume left from a recycled row.
                holder.unitTextView?.text = item.volume ?: ""

                // The discount suffix computed above is appended after the unit price.
                holder.priceTextView?.text = "${item.quantity} x ${
                    numberFormat.format(
                        item.price?.toDoubleOrNull() ?: 0.0
                    )
                }$discountText "
                // the total is formatted but not displayed
                numberFormat.format(
                    item.quantity?.toDoubleOrNull()
                        ?.let { it * (item.price?.toDoubleOrNull() ?: 0.0) } ?: 0.0
                )

                loadImage(imageView = holder.imageView, url = item.image)

                // Replaced items show the overlay text, mask and replacement thumbnail and hide
                // the discount badge, since the replacement takes over the row.
                if (item.status == OrderProductStatusEnum.REPLACED.value) {

                    holder.replacedTextView.visibility = View.VISIBLE
                    holder.replacedMaskView.visibility = View.VISIBLE
                    holder.replacedImageView.visibility = View.VISIBLE
                    holder.discountTextView.visibility = View.GONE

                    // The replacement thumbnail is loaded only when a replacement image exists.
                    // ic_empty_image is shown while loading, on error, or when the model is null.
                    item.replacement?.image?.let {
                        Glide.with(context)
                            .load(Helper.getUrlWithHeaders(it))
                            .placeholder(R.drawable.ic_empty_image)
                            .error(R.drawable.ic_empty_image)
                            .fallback(R.drawable.ic_empty_image)
                            .into(holder.replacedImageView)
                    }

                    holder.priceTextView?.text = "${item.quantity} x ${
                        numberFormat.format(
                            item.price?.toDoubleOrNull() ?: 0.0
                        )
                    }$discountText "
                    numberFormat.format(
                        item.quantity?.toDoubleOrNull()
                            ?.let { it * (item.price?.toDoubleOrNull() ?: 0.0) } ?: 0.0
                    )

                } else {

                    // INVISIBLE keeps the replaced label's space in the layout, while the mask and
                    // thumbnail are removed with GONE.
                    holder.replacedTextView.visibility = View.INVISIBLE
                    holder.replacedMaskView.visibility = View.GONE
                    holder.replacedImageView.visibility = View.GONE

                    // Skipped items replace the whole price line with the out-of-stock string and
                    // hide the discount badge.
                    if (item.status == OrderProductStatusEnum.SKIPPED.value) {
                        holder.discountTextView.visibility = View.GONE
                        holder.priceTextView?.text = context.getString(R.string.out_of_stock)
                    } else {

                        holder.priceTextView?.text =
                            "${item.quantity} x ${numberFormat.format(item.price?.toDoubleOrNull() ?: 0.0)}$discountText "

                        numberFormat.format(
                            item.quantity?.toDoubleOrNull()
                                ?.let { it * (item.price?.toDoubleOrNull() ?: 0.0) } ?: 0.0
                        )

                        val discount = item.discount
                        // The badge is filled only when a discount exists and is flagged exist;
                        // Helper.getDiscountTextAndImage sets its text and image from the price
                        // and discount model.
                        if (discount != null && discount.exist) {

                            Helper.getDiscountTextAndImage(
                                price = item.price?.toDoubleOrNull(),
                                discountModel = discount,
                                discountTextView = holder.discountTextView,
                                context = context
                            )

                            // Each bind installs a new listener that captures this item and
                            // discount. At click time it reads whatever tag the badge holds under
                            // R.integer.itemDiscountModel and passes it to the dialog with the
                            // item's title, image, price and "/ priceUnit".
                            holder.discountTextView.setOnClickListener {
                                val itemMeasureModel: Any =
                                    holder.discountTextView.getTag(R.integer.itemDiscountModel)

                                Helper.showDiscountDialog(
                                    context = context,
                                    discountModel = discount,
                                    itemMeasureModel = itemMeasureModel,
                                    title = item.title,
                                    imgUrl = item.image,
                                    price = item.price,
                                    quantity = "/ ${item.priceUnit}",
                                    expireDate = ""

                                )
                            }
                        } else {
                            // Without a usable discount the badge is hidden, so a recycled row
                            // cannot show another item's discount.
                            holder.discountTextView.visibility = View.GONE
                        }
                    }
                }


            }
            else -> {}
        }
    }

    /**
     * The diff must be computed while orders still holds the old contents, because the callback
     * receives this same list instance. Clearing first would make old and new compare as
     * identical.
     */
    fun updateData(products: ArrayList<OrderProductModel>) {

        val diffResult = DiffUtil.calculateDiff(
            OrderProductHistoryDiffCallback(
                orders,
                products,
            )
        )

        orders.clear()
        orders.addAll(products)
        // Updates are dispatched only after orders holds the new items, so the rebinds they
        // trigger read the new data.
        diffResult.dispatchUpdatesTo(this)

    }

    /**
     * Caches the row's view lookups once per holder. The name, unit and price views are nullable,
     * so bindItemData reaches them through safe calls.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)
        val nameTextView: TextView? = itemView.findViewById(R.id.nameTextView)
        val unitTextView: TextView? = itemView.findViewById(R.id.unitTextView)
        val priceTextView: TextView? = itemView.findViewById(R.id.priceTextView)
        val contentLayout = itemView.findViewById<LinearLayout>(R.id.content)
        val replacedTextView = itemView.findViewById<TextView>(R.id.replacedTextView)
        val replacedMaskView = itemView.findViewById<View>(R.id.replacedMaskView)
        val replacedImageView = itemView.findViewById<ImageView>(R.id.replacedImageView)
        val discountTextView = itemView.findViewById<TextView>(R.id.discountTextView)
        val titleTextView = itemView.findViewById<TextView>(R.id.title)
    }
}
