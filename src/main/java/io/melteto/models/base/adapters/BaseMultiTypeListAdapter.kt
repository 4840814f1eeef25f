package io.melteto.models.base.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding

import io.melteto.models.base.viewHolder.BaseViewHolder

/**
 * A list whose rows can have several layouts. isForType gives a row's view type; inflate and
 * bindActions give the binding and the bind action under that same key. The diff callback
 * compares items as Any, so one callback can serve several types. A bind looks its action up by
 * getItemViewType(position): inside a ConcatAdapter the holder carries the concat's own view type.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseMultiTypeListAdapter<T : Any, VB : ViewBinding>(diffCallback: DiffUtil.ItemCallback<Any>) :
    ListAdapter<T, BaseViewHolder<VB, T>>(diffCallback as DiffUtil.ItemCallback<T>) {

    private val _actions by lazy { bindActions() }

    abstract fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): Map<Int, VB>

    abstract fun bindActions(): Map<Int, (BaseViewHolder<VB, T>, T) -> Unit>

    abstract fun isForType(position: Int): Int

    override fun getItemViewType(position: Int): Int = isForType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<VB, T> =
        BaseViewHolder(inflate(LayoutInflater.from(parent.context), parent, false).getValue(viewType))

    override fun onBindViewHolder(holder: BaseViewHolder<VB, T>, position: Int) {
        _actions[getItemViewType(position)]?.invoke(holder, getItem(position))
    }
}
