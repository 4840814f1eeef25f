package io.melteto.models.base.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding

import io.melteto.models.base.viewHolder.BaseViewHolder

/**
 * A list of rows of one layout. The subclass inflates the row's binding and binds each item to
 * its holder. The diff callback compares items as Any, so one callback can serve several types.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseListAdapter<T : Any, B : ViewBinding>(diffCallback: DiffUtil.ItemCallback<Any>) :
    ListAdapter<T, BaseViewHolder<B, T>>(diffCallback as DiffUtil.ItemCallback<T>) {

    abstract fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): B

    abstract fun BaseViewHolder<B, T>.bindActionTo(data: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<B, T> =
        BaseViewHolder(inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder<B, T>, position: Int) {
        holder.bindActionTo(getItem(position))
    }
}
