/*
 * Binds each transaction to one row with a title and a signed amount, formatted by the
 * NumberFormat passed in.
 */
package com.galtadex.melteto.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.galtadex.melteto.R
import com.galtadex.melteto.model.createOrderModels.TransactionsItem

import java.text.NumberFormat

/**
 * The payments of an order and, flagged refund, their refunds: "Payment (approved)" or "Refund", and the amount
 * with the order's currency symbol, a refund's with a minus sign.
 */
class OrderTransactionsAdapter(private val numberFormat: NumberFormat) :
    ListAdapter<TransactionsItem, OrderTransactionsAdapter.ViewHolder>(object : DiffUtil.ItemCallback<TransactionsItem>() {
        /**
         * Rows match only by identity, and contents never compare equal, so every row kept across
         * submitList is rebound.
         */
        override fun areItemsTheSame(oldItem: TransactionsItem, newItem: TransactionsItem) = oldItem === newItem
        override fun areContentsTheSame(oldItem: TransactionsItem, newItem: TransactionsItem) = false
    }) {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.transactionTitleTextView)
        val amountTextView: TextView = itemView.findViewById(R.id.transactionAmountTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_order_transaction, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val context = holder.itemView.context
        // Type payment with status approved shows as Payment (approved); a null type or status
        // leaves that part empty.
        holder.titleTextView.text = if (item.refund) context.getString(R.string.order_refund)
            else "${item.type?.replaceFirstChar { it.uppercase() } ?: ""} (${item.status ?: ""})"
        // A null or unparseable amount counts as 0.0. A refund of 12.5 with symbol $ shows as -$
        // followed by the formatted 12.5.
        holder.amountTextView.text =
            "${if (item.refund) "-" else ""}${item.currencySymbol ?: ""}${numberFormat.format(item.amount?.toDoubleOrNull() ?: 0.0)}"
    }
}
