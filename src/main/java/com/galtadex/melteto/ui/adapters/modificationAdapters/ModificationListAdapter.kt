/*
 * Shows a modification group's choices and keeps the picked ids in selectedItemsIds from
 * BaseModificationAdapter. Each tap updates that set according to the group's choice type, rebinds
 * all rows so their colors follow the set, then calls onSelectionChanged. Subclasses override
 * showImages to add each choice's image.
 */
package com.galtadex.melteto.ui.adapters.modificationAdapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.galtadex.melteto.R
import com.galtadex.melteto.databinding.AdapterModificationItemBinding
import io.melteto.models.base.adapters.BaseModificationAdapter
import io.melteto.models.base.viewHolder.BaseViewHolder
import io.melteto.models.models.productModels.ModificationModel
import io.melteto.models.models.productModels.ModificationModelItemModel
import io.melteto.product.loadImage
import java.text.NumberFormat

/**
 * The choices of one modification group as rows (title, added price). A tap selects the row: in a
 * "single_…" group it replaces the selection, in any other it toggles. Selected rows take
 * colorMain. Every change calls onSelectionChanged.
 */
open class ModificationListAdapter(
    modification: ModificationModel,
    parentView: View,
    private val colorMain: Int,
    private val numberFormat: NumberFormat,
    private val onSelectionChanged: () -> Unit
) : BaseModificationAdapter<ModificationModelItemModel, AdapterModificationItemBinding>(
    modification, parentView, object : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }
) {

    protected open val showImages = false

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
        AdapterModificationItemBinding.inflate(inflater, parent, attachToParent)

    override fun BaseViewHolder<AdapterModificationItemBinding, ModificationModelItemModel>.bindActionTo(data: ModificationModelItemModel) {
        val selected = selectedItemsIds.contains(data.id)
        binding.title.text = data.title
        // Only a price above zero is shown: 1.5 becomes + followed by the formatted 1.5, while a
        // null, zero or negative price leaves the text empty.
        binding.price.text = if ((data.price ?: 0.0) > 0.0) "+" + numberFormat.format(data.price) else ""
        binding.title.setTextColor(if (selected) colorMain else holderContext.getColor(R.color.midnight))
        binding.image.visibility = if (showImages) View.VISIBLE else View.GONE
        if (showImages) binding.image.loadImage(data.image)
        binding.root.setOnClickListener {
            // A choice type beginning with single empties the set before adding, so one id
            // remains; a null type falls through to the toggle branch.
            if (modificationModel?.choice?.type?.startsWith("single") == true) {
                selectedItemsIds.clear()
                selectedItemsIds.add(data.id)
            } else if (!selectedItemsIds.remove(data.id)) {
                selectedItemsIds.add(data.id)
            }
            // All rows are rebound because a single-choice tap also changes the color of the row
            // that lost its selection.
            notifyDataSetChanged()
            onSelectionChanged()
        }
    }
}
