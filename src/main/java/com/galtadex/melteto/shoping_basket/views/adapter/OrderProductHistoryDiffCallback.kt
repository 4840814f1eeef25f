package com.galtadex.melteto.shoping_basket.views.adapter

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.galtadex.melteto.model.orderModels.OrderProductModel

/**
 * Diffs two product row lists of an order: the same row has the same itemType and storeProductId (a pack row, the
 * same pack title). A changed row's payload is a Bundle with the new item under "item".
 */
class OrderProductHistoryDiffCallback(
    private val oldList: List<OrderProductModel>,
    private val newList: List<OrderProductModel>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.itemType == new.itemType && old.storeProductId == new.storeProductId && old.packModel?.title == new.packModel?.title
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any =
        Bundle().apply { putParcelable("item", newList[newItemPosition]) }
}
