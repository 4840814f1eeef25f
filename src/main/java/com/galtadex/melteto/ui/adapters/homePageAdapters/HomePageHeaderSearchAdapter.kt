/*
 * Shows a list of strings as clickable header search rows. The base list adapter inflates each row
 * from the generated binding, and a diff callback decides which rows match and which changed.
 * Every row's click is forwarded to the listener's searchViewClick without the row's string.
 */
package com.galtadex.melteto.ui.adapters.homePageAdapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.galtadex.melteto.databinding.AdapterHomeHeaderSearchItemBinding

import io.melteto.models.base.adapters.BaseListAdapter
import io.melteto.models.base.viewHolder.BaseViewHolder
import io.melteto.models.utils.DifItem

class HomePageHeaderSearchAdapter(private val _listener: OnClickListener) : BaseListAdapter<String, AdapterHomeHeaderSearchItemBinding>(

    object : DiffUtil.ItemCallback<Any>() {
        /**
         * Fallback identity check: any String new item counts as the same item as the old one, so
         * only the content check below can tell two strings apart.
         */
        fun <T> T.isTheSame(second: Any): Boolean = second is String
        /**
         * Compares by equality. A non-String new item makes the cast throw, which is caught and
         * read as different content.
         */
        fun <T> T.isContentsTheSame(second: Any): Boolean = try {
            this == (second as String)
        } catch (e: Exception) {
            false
        }

        /**
         * Items implementing DifItem decide identity themselves, and mixed or plain items fall
         * back to isTheSame. Any exception counts as not the same.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = try {
            if (oldItem is DifItem && newItem is DifItem)
                oldItem.areItemsTheSame(newItem)
            else
                oldItem.isTheSame(newItem)
        } catch (e: Exception) {
            false
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
            try {
                if (oldItem is DifItem && newItem is DifItem ) oldItem.areContentsTheSame(newItem)
                else oldItem.isContentsTheSame(newItem)
            } catch (e: Exception) {
                false
            }
    }
) {
    override fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AdapterHomeHeaderSearchItemBinding {
        return AdapterHomeHeaderSearchItemBinding.inflate(inflater, parent, attachToParent)
    }

    override fun BaseViewHolder<AdapterHomeHeaderSearchItemBinding, String>.bindActionTo(data: String) {
        // The bound string is not used, so each row fires the same callback.
        itemView.setOnClickListener { _listener.searchViewClick() }
    }

    interface OnClickListener {
        fun searchViewClick()
    }
}
