package com.galtadex.melteto.ui.adapters.loadingItemViewHolder

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import io.melteto.product.ProductPagingAdapter

/**
 * The footer of a paged product list: a spinner while the next page loads. A failed page retries
 * when the footer is tapped.
 */
class PostsLoadStateAdapter(
    private val adapter: ProductPagingAdapter
) : LoadStateAdapter<PostsLoadStateAdapter.ViewHolder>() {

    class ViewHolder(val root: FrameLayout, val progress: ProgressBar) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): ViewHolder {
        val progress = ProgressBar(parent.context)
        val root = FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        return ViewHolder(root, progress)
    }

    override fun onBindViewHolder(holder: ViewHolder, loadState: LoadState) {
        holder.progress.isVisible = loadState is LoadState.Loading
        holder.root.setOnClickListener { if (loadState is LoadState.Error) adapter.retry() }
    }
}
