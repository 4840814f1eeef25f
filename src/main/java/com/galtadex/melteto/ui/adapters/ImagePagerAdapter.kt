/*
 * Feeds image URLs to a ViewPager2, one full-size ImageView per page, and reports taps to onClick
 * by page index.
 */
package com.galtadex.melteto.ui.adapters

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import io.melteto.product.loadImage

/**
 * The product images of a details screen's ViewPager2, one page each; a tap reports the page's
 * index.
 */
class ImagePagerAdapter(private val onClick: (Int) -> Unit) :
    ListAdapter<String?, ImagePagerAdapter.ViewHolder>(object : DiffUtil.ItemCallback<String?>() {
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }) {

    class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    // ViewPager2 requires each page to fill it, hence MATCH_PARENT in both directions.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(ImageView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        scaleType = ImageView.ScaleType.FIT_CENTER
    })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.imageView.loadImage(getItem(position))
        // The position is read at tap time, not at bind time, so it stays right after the list
        // changes; a holder that is no longer bound reports NO_POSITION, which is -1.
        holder.imageView.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }
}
