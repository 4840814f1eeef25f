/*
 * Adds a load-state footer to a paged list and sends retry taps back to the PagingDataAdapter it
 * was given.
 */
package com.galtadex.melteto.ui.adapters.loadingItemViewHolder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView

import com.galtadex.melteto.databinding.AdapterLoadStateItemBinding

/** The footer of a paged list: a spinner while the next page loads, a retry button when it failed. */
class PostsLoadStateAdapter(private val _adapter: PagingDataAdapter<*, *>) :
    LoadStateAdapter<PostsLoadStateAdapter.LoadStateViewHolder>() {

    class LoadStateViewHolder(val binding: AdapterLoadStateItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder =
        LoadStateViewHolder(AdapterLoadStateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        /**
         * Loading shows the spinner and Error shows retry; NotLoading hides both, though
         * LoadStateAdapter by default shows this row only in those two states.
         */
        holder.binding.loading.isVisible = loadState is LoadState.Loading
        holder.binding.retry.isVisible = loadState is LoadState.Error
        /**
         * retry() asks the paging data to repeat the load that failed.
         */
        holder.binding.retry.setOnClickListener { _adapter.retry() }
    }
}
