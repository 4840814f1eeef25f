package io.melteto.models.base.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding

import io.melteto.models.base.viewHolder.BaseViewHolder

/**
 * The paged form of BaseMultiTypeListAdapter: isForType gives a row's view type; inflate and
 * bindActions give the binding and the bind action under that same key. A position whose item is
 * not loaded yet (a placeholder) is left unbound.
 */
abstract class BaseMultiTypePagingAdapter<T : Any, VB : ViewBinding>(diffCallback: DiffUtil.ItemCallback<T>) :
    PagingDataAdapter<T, BaseViewHolder<VB, T>>(diffCallback) {

    private val _actions by lazy { bindActions() }

    abstract fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): Map<Int, VB>

    abstract fun bindActions(): Map<Int, (BaseViewHolder<VB, T>, T) -> Unit>

    abstract fun isForType(position: Int?): Int

    override fun getItemViewType(position: Int): Int = isForType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<VB, T> =
        BaseViewHolder(inflate(LayoutInflater.from(parent.context), parent, false).getValue(viewType))

    // The type comes from the position, not holder.itemViewType: inside a ConcatAdapter that is
    // the concatenation's own number for the type.
    override fun onBindViewHolder(holder: BaseViewHolder<VB, T>, position: Int) {
        getItem(position)?.let { _actions[getItemViewType(position)]?.invoke(holder, it) }
    }
}
