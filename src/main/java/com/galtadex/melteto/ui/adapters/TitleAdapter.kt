package com.galtadex.melteto.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galtadex.melteto.databinding.AdapterTitleItemBinding

/** One row: a section title in a ConcatAdapter. */
class TitleAdapter(private val titleString: String) : RecyclerView.Adapter<TitleAdapter.TitleViewHolder>() {

    class TitleViewHolder(val binding: AdapterTitleItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder =
        TitleViewHolder(AdapterTitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        holder.binding.root.text = titleString
    }

    override fun getItemCount(): Int = 1
}
