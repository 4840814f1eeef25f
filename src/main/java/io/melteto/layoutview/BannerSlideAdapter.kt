/*
 * Builds each slide view in code as a full-width ImageView of fixed height, then loads the slide's
 * picture with loadImage. A tap forwards the slide's action, which may be null, to
 * OnBannerClickListener. With a null listener, taps do nothing.
 */
package io.melteto.layoutview

import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import io.melteto.models.models.bannerModels.ActionModel
import io.melteto.models.models.bannerModels.SlideModel
import io.melteto.product.loadImage

/**
 * The slides of one banner, each a picture _height pixels high; a tap hands the slide's action to
 * the listener.
 */
class BannerSlideAdapter(private val _listener: OnBannerClickListener?, private val _height: Int) :
    ListAdapter<SlideModel, BannerSlideAdapter.ViewHolder>(object : DiffUtil.ItemCallback<SlideModel>() {
        /**
         * Identity and content both use equals, so any change to a slide shows up as a removal and
         * an insertion rather than an update.
         */
        override fun areItemsTheSame(oldItem: SlideModel, newItem: SlideModel) = oldItem == newItem
        override fun areContentsTheSame(oldItem: SlideModel, newItem: SlideModel) = oldItem == newItem
    }) {

    class ViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(ImageView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, _height)
        scaleType = ImageView.ScaleType.CENTER_CROP
        /**
         * The placeholder colour is the background, visible wherever the image view shows no
         * picture.
         */
        setBackgroundResource(R.color.placeholder_image)
    })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val slide = getItem(position)
        loadImage(holder.image, slide.image)
        // Captures this position's slide; binding a recycled view again replaces the listener, so
        // a tap uses the slide now shown.
        holder.image.setOnClickListener { _listener?.onItemClick(slide.action) }
    }

    interface OnBannerClickListener {
        fun onItemClick(item: ActionModel?)
    }
}
