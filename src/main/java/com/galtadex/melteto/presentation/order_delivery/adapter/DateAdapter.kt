/*
 * A ListAdapter of delivery days. DiffUtil matches items by date and compares them whole, so a
 * change of isSelected rebinds only the cards whose selection changed. The adapter never changes
 * isSelected itself; a tap reports the bound item, and the selection shows only once a new list is
 * submitted.
 */
package com.galtadex.melteto.presentation.order_delivery.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.galtadex.melteto.R
import com.galtadex.melteto.model.orderModels.ItemDate

/**
 * The delivery days as cards (day of week over day of month); the chosen one is filled with
 * app_base_color. A tap goes to the listener.
 */
class DateAdapter(private val listener: EventListener) : ListAdapter<ItemDate, DateAdapter.ViewHolder>(Diff) {

    interface EventListener {
        fun onDateItemClicked(item: ItemDate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_delivery_date, parent, false))

    /**
     * Both branches set the background, so a recycled card never keeps another day's selection
     * colour.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.dayOfWeek.text = item.dayOfWeek
        holder.dayOfMonth.text = item.dayOfMonth
        val context = holder.itemView.context
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, if (item.isSelected) R.color.app_base_color else R.color.white))
        // The listener receives the item as bound here, including its old isSelected.
        holder.itemView.setOnClickListener { listener.onDateItemClicked(item) }
    }

    /**
     * The text views are looked up once per holder, not on each bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dayOfWeek: TextView = view.findViewById(R.id.dayOfWeekTextView)
        val dayOfMonth: TextView = view.findViewById(R.id.dayOfMonthTextView)
    }

    private object Diff : DiffUtil.ItemCallback<ItemDate>() {
        /**
         * A day is identified by its date; the same date with a different selection counts as the
         * same item with changed contents.
         */
        override fun areItemsTheSame(oldItem: ItemDate, newItem: ItemDate) = oldItem.date == newItem.date
        override fun areContentsTheSame(oldItem: ItemDate, newItem: ItemDate) = oldItem == newItem
    }
}
