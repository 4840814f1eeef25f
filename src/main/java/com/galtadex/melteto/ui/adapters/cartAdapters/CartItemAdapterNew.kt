/*
 * Shows cart products as rows and turns each row's counter and remove button into calls on
 * EventListener, passing the row's current position. Each bind wires the counter through a new
 * ProductCountingHelper. Its product listener forwards count changes to onItemCountChanged and
 * discount taps to productItemListener. submitList copies the given ArrayList, so later changes to
 * that list do not alter what the adapter diffed.
 */
package com.galtadex.melteto.ui.adapters.cartAdapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.galtadex.melteto.R
import com.galtadex.melteto.base.views.components.DynamicResources

import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.product.ProductCountingHelper
import io.melteto.product.ProductCountingView
import io.melteto.product.loadImage

import java.math.BigDecimal

/**
 * The cart's rows: image, title, price, a counter whose counts go to eventListener.onItemCountChanged
 * (item.quantityInCart already holds the new count) and a remove button (onItemRemove).
 */
class CartItemAdapterNew(
    private val context: Context,
    private val eventListener: EventListener,
    private val productItemListener: ProductCountingHelper.ProductItemListener,
    private val onTextItemClicked: ProductCountingHelper.OnTextItemClicked
) : ListAdapter<RecognizeProductModel, CartItemAdapterNew.ViewHolder>(DIFF) {

    interface EventListener {
        fun onItemRemove(item: RecognizeProductModel, adapterPosition: Int)
        fun onItemCountChanged(item: RecognizeProductModel, adapterPosition: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image)
        val title: TextView = view.findViewById(R.id.title)
        val price: TextView = view.findViewById(R.id.price)
        val counter: ProductCountingView = view.findViewById(R.id.counter)
        val remove: View = view.findViewById(R.id.remove)
    }

    /**
     * Inflates with the constructor's context, not the parent's, so that context's theme applies
     * to the row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_cart_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.image.loadImage(item.image)
        holder.title.text = item.title
        // A null symbol or price prints as an empty string; symbol $ and price 3.99 give $3.99.
        holder.price.text = "${item.currencySymbol ?: ""}${item.price ?: ""}"
        // The cart's own rows follow the server's answer, not the shared counts of the product cards.
        holder.counter.isBasketPage(true)
        // The helper is not kept, so everything it does for the counter is set up during
        // construction, on every bind. The modification, authentication and max-value callbacks
        // are null, and isUserAuthenticated is true here.
        ProductCountingHelper(
            storeModel = null,
            context = context,
            item = item,
            approxWeight = null,
            counter = holder.counter,
            eachLbSwitch = null,
            productListener = object : ProductCountingHelper.ProductItemListener {
                // The count argument is ignored. The listener receives the helper's item and the
                // position read when the change happens, so a moved row reports where it is now.
                override fun addOrDeleteProduct(
                    count: BigDecimal, item: RecognizeProductModel, modifications: List<String>?, isModificationItem: Boolean?
                ) = eventListener.onItemCountChanged(item, holder.bindingAdapterPosition)

                override fun discountClick(item: ProductModel) = productItemListener.discountClick(item)
            },
            openProductModificationPage = null,
            openAuthenticationPage = null,
            openMaxValueDialog = null,
            onTextItemClicked = onTextItemClicked,
            baseColor = DynamicResources.appBaseColor,
            isUserAuthenticated = true
        )
        // The item is the one captured at bind; the position is looked up at tap time.
        holder.remove.setOnClickListener { eventListener.onItemRemove(item, holder.bindingAdapterPosition) }
    }

    /** Takes the cart's products; a null list empties the rows. */
    fun submitList(list: ArrayList<RecognizeProductModel>?) = super.submitList(list?.toList())

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<RecognizeProductModel>() {
            // A row counts as the same product only with the same modification id, so one product
            // in two modifications gives two rows. Two null modifications also match.
            override fun areItemsTheSame(oldItem: RecognizeProductModel, newItem: RecognizeProductModel) =
                oldItem.id == newItem.id && oldItem.modification?.id == newItem.modification?.id

            override fun areContentsTheSame(oldItem: RecognizeProductModel, newItem: RecognizeProductModel) =
                oldItem == newItem
        }
    }
}
