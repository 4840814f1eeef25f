package com.galtadex.melteto.presentation.store_home.adapter.holder.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * A row that shows one item of type T; bind fills the row's views from it.
 */
abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(item: T)
}
