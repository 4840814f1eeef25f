/*
 * A store list whose last adapter position holds an extra row. ListAdapter diffs the stores with
 * StoreDiff and reports changes only at store positions. getItemCount and onCurrentListChanged add
 * and remove the button row at index currentList.size around that diff. getItemViewType splits
 * positions by that same index.
 */
package com.galtadex.melteto.presentation.store_list.store_list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.galtadex.melteto.R

import io.melteto.models.models.storeModels.StoreModel

/**
 * The store rows (ItemStoreViewHolder), then, when there are stores, one last row with the
 * "change location" button. A tap on a store row or on the button goes to the listener.
 */
class StoreItemAdapter(private val listener: EventListener) :
    ListAdapter<StoreModel, RecyclerView.ViewHolder>(StoreDiff) {

    interface EventListener {
        fun onStoreItemClicked(item: StoreModel)
        fun onChangeLocationButtonClicked()
    }

    /**
     * With 3 stores there are 4 rows: stores at positions 0–2 and the button at 3. An empty list
     * gives 0 rows, with no button.
     */
    override fun getItemCount(): Int = if (currentList.isEmpty()) 0 else currentList.size + 1

    /** The button row comes with the first stores and goes with the last. */
    override fun onCurrentListChanged(previousList: List<StoreModel>, currentList: List<StoreModel>) {
        // From empty to 3 stores, the diff inserts positions 0–2, and this call adds the button at
        // 3. From 3 stores to empty, the button at 3 is removed.
        if (previousList.isEmpty() && currentList.isNotEmpty()) notifyItemInserted(currentList.size)
        if (previousList.isNotEmpty() && currentList.isEmpty()) notifyItemRemoved(previousList.size)
    }

    /**
     * Only position == currentList.size can reach CHANGE_LOCATION.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < currentList.size) STORE else CHANGE_LOCATION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == STORE) {
            ItemStoreViewHolder(parent, parent.context)
        } else {
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_store_change_location, parent, false)
            ) {}
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemStoreViewHolder) {
            val store = getItem(position)
            holder.bind(store)
            // The click lambda captures the store bound now. A later rebind replaces it.
            holder.itemView.setOnClickListener { listener.onStoreItemClicked(store) }
        } else {
            // The button row is an anonymous holder that keeps no state, so its listener is set
            // again on every bind.
            holder.itemView.findViewById<View>(R.id.change_location_button)
                .setOnClickListener { listener.onChangeLocationButtonClicked() }
        }
    }

    private object StoreDiff : DiffUtil.ItemCallback<StoreModel>() {
        /**
         * A matching id marks the same store, so a changed store is rebound in place instead of
         * being removed and inserted.
         */
        override fun areItemsTheSame(oldItem: StoreModel, newItem: StoreModel) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: StoreModel, newItem: StoreModel) = oldItem == newItem
    }

    private companion object {
        const val STORE = 0
        const val CHANGE_LOCATION = 1
    }
}
