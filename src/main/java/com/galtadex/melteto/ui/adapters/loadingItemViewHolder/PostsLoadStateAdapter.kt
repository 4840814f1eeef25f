package com.galtadex.melteto.ui.adapters.loadingItemViewHolder

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The footer of a paged list: a spinner while the next page loads; after an error a tap retries.
 */
class PostsLoadStateAdapter(private val adapter: PagingDataAdapter<*, *>) :
    LoadStateAdapter<PostsLoadStateAdapter.ViewHolder>() {

    class ViewHolder(val layout: FrameLayout) : RecyclerView.ViewHolder(layout)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): ViewHolder {
        val layout = FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(ProgressBar(parent.context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            ))
        }
        return ViewHolder(layout)
    }

    override fun onBindViewHolder(holder: ViewHolder, loadState: LoadState) {
        holder.layout.getChildAt(0).visibility =
            if (loadState is LoadState.Loading) android.view.View.VISIBLE else android.view.View.GONE
        holder.layout.setOnClickListener { if (loadState is LoadState.Error) adapter.retry() }
    }
}
