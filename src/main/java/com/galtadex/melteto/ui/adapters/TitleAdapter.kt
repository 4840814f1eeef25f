/*
 * Holds a title string given at construction and shows it in its single row.
 */
package com.galtadex.melteto.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galtadex.melteto.R

/**
 * One row: a section title, for a ConcatAdapter.
 */
class TitleAdapter(private val titleString: String) : RecyclerView.Adapter<TitleAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_title_item, parent, false))

    /**
     * The root of adapter_title_item must be a TextView, or this cast throws ClassCastException.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder.itemView as TextView).text = titleString
    }

    /**
     * The count is fixed, so the row is shown even when the title is empty.
     */
    override fun getItemCount() = 1
}
