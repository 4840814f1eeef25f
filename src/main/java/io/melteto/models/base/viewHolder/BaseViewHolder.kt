package io.melteto.models.base.viewHolder

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Holds one row's binding. T is the type of the item the row shows.
 */
class BaseViewHolder<VB : ViewBinding, T>(val binding: VB) : RecyclerView.ViewHolder(binding.root) {

    val holderContext: Context = binding.root.context

    /**
     * The holder's own lifecycle, CREATED from construction on and never destroyed, so work tied to
     * it (such as PagingDataAdapter.submitData) runs whenever the row is bound.
     */
    val viewHolderLifecycleOwner: LifecycleOwner = object : LifecycleOwner {
        override val lifecycle: Lifecycle = LifecycleRegistry(this).apply {
            currentState = Lifecycle.State.CREATED
        }
    }
}
