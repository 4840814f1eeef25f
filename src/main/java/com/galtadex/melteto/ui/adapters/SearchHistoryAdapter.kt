/*
 * Lists earlier search texts and hands a row's text to one of two callbacks, chosen by where the
 * row is tapped.
 */
package com.galtadex.melteto.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.galtadex.melteto.databinding.AdapterSearchHistoryItemBinding

import io.melteto.models.base.adapters.BaseListAdapter
import io.melteto.models.base.viewHolder.BaseViewHolder

/** The earlier searches: a tap on a row hands its text on, its remove button hands the text to remove. */
class SearchHistoryAdapter : BaseListAdapter<String, AdapterSearchHistoryItemBinding>(
    object : DiffUtil.ItemCallback<Any>() {
        /**
         * Rows match by string equality, so two equal search texts count as the same item.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }
) {
    // Both callbacks stay null until set, and a tap before then does nothing.
    private var _onItemClick: ((String) -> Unit)? = null
    private var _onRemoveItemClick: ((String) -> Unit)? = null

    fun setOnItemClickListener(listener: (String) -> Unit) {
        _onItemClick = listener
    }

    fun setOnRemoveItemClickListener(listener: (String) -> Unit) {
        _onRemoveItemClick = listener
    }

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AdapterSearchHistoryItemBinding =
        AdapterSearchHistoryItemBinding.inflate(inflater, parent, attachToParent)

    // Each listener closes over the text bound here, so a tap reports the row's text, not a
    // position. Rebinding a reused row replaces both listeners.
    override fun BaseViewHolder<AdapterSearchHistoryItemBinding, String>.bindActionTo(data: String) {
        binding.title.text = data
        itemView.setOnClickListener { _onItemClick?.invoke(data) }
        binding.remove.setOnClickListener { _onRemoveItemClick?.invoke(data) }
    }
}
