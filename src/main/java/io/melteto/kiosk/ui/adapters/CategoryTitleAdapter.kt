/*
 * Lists ObjectModel categories as data-bound title rows, matched by id and compared by equals when
 * the list is diffed. Each bind sets a click listener that passes the row's current model to
 * onClick.
 */
package io.melteto.kiosk.ui.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import io.melteto.kiosk.databinding.KioskAdapterCategoryTitleItemBinding
import io.melteto.models.base.adapters.BaseListAdapter
import io.melteto.models.base.viewHolder.BaseViewHolder
import io.melteto.models.models.productModels.ObjectModel

/** A department's categories by title; a tap hands a category to onClick. */
class CategoryTitleAdapter(private val onClick: (ObjectModel) -> Unit) :
    BaseListAdapter<ObjectModel, KioskAdapterCategoryTitleItemBinding>(DIFF) {

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
        KioskAdapterCategoryTitleItemBinding.inflate(inflater, parent, attachToParent)

    override fun BaseViewHolder<KioskAdapterCategoryTitleItemBinding, ObjectModel>.bindActionTo(data: ObjectModel) {
        binding.item = data
        binding.executePendingBindings()
        // Set on every bind, replacing the recycled row's earlier listener, so a tap reports the
        // category the row shows now.
        binding.root.setOnClickListener { onClick(data) }
    }

    companion object {
        /**
         * Identity is the id alone: a category whose title changes but whose id stays the same is
         * updated in place, not removed and re-inserted.
         */
        private val DIFF = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any) =
                (oldItem as ObjectModel).id == (newItem as ObjectModel).id

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}
