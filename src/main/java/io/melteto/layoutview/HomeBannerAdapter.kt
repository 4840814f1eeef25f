/*
 * Each banner becomes a nested RecyclerView of its slides, fed by a BannerSlideAdapter that
 * receives the click listener and the slide height in pixels. onCreateViewHolder builds the nested
 * list and its adapter once per holder, and onBindViewHolder only hands that adapter a new slide
 * list. In slider mode, attaching a holder to the window posts a self-repeating auto-scroll
 * Runnable kept on the holder, and detaching removes it. The slider decision is made once per
 * adapter from the layout type and is shared by every holder.
 */
package io.melteto.layoutview

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import io.melteto.models.enum_.BannerColumnsType
import io.melteto.models.enum_.ContainerWidthType
import io.melteto.models.models.bannerModels.BannerModel
import io.melteto.models.models.homePageModels.LayoutTypeModel

/**
 * The banners of a banner container. A SLIDER layout pages each banner's slides sideways, moving
 * on by itself every displayTimeout seconds when that is above 0; other layouts stack them. size
 * names the slide height: "small", "large" or otherwise medium. A FULL container spans the row; any
 * other keeps a 16 px margin each side.
 */
class HomeBannerAdapter(
    private val _listener: BannerSlideAdapter.OnBannerClickListener?,
    private val _displayTimeout: Int?,
    private val _size: String?,
    private val _containerWidth: ContainerWidthType?,
    private val _layout: LayoutTypeModel?
) : ListAdapter<BannerModel, HomeBannerAdapter.ViewHolder>(object : DiffUtil.ItemCallback<BannerModel>() {
    /**
     * Banners match only on full equality, so a banner whose contents change counts as a different
     * item and is removed and inserted rather than rebound in place.
     */
    override fun areItemsTheSame(oldItem: BannerModel, newItem: BannerModel) = oldItem == newItem
    override fun areContentsTheSame(oldItem: BannerModel, newItem: BannerModel) = oldItem == newItem
}) {

    // The holder keeps the nested adapter so each bind can reuse it instead of building a new one.
    class ViewHolder(val recyclerView: RecyclerView, val adapter: BannerSlideAdapter) : RecyclerView.ViewHolder(recyclerView) {
        /**
         * The pending auto-scroll step; each attach in slider mode with a positive timeout
         * replaces it, and it stays null otherwise.
         */
        var autoScroll: Runnable? = null
    }

    // A null or unknown layout type makes findByValue return null, which is not SLIDER, so the
    // banners stack vertically.
    private val _isSlider = BannerColumnsType.findByValue(_layout?.type) == BannerColumnsType.SLIDER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val density = parent.resources.displayMetrics.density
        // The height is in dp times density: "large" on a density-2 screen gives 240 × 2 = 480 px.
        val height = when (_size) {
            "small" -> 120
            "large" -> 240
            else -> 180
        } * density
        // toInt drops any fraction, for example 180 × 1.33 = 239.4 becomes 239 px.
        val adapter = BannerSlideAdapter(_listener, height.toInt())
        val recyclerView = RecyclerView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // This margin is in raw pixels and is not scaled by density, unlike the slide
                // height.
                val margin = if (_containerWidth == ContainerWidthType.FULL) 0 else 16
                setMargins(margin, 0, margin, 0)
            }
            layoutManager = LinearLayoutManager(parent.context, if (_isSlider) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, false)
            this.adapter = adapter
        }
        // The snap helper is attached once, here, so each scroll or fling settles on one whole
        // slide and a recycled holder keeps the same helper.
        if (_isSlider) PagerSnapHelper().attachToRecyclerView(recyclerView)
        return ViewHolder(recyclerView, adapter)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.adapter.submitList(getItem(position).slides)
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // A null timeout counts as 0, which leaves auto-scroll off.
        val timeout = _displayTimeout ?: 0
        if (_isSlider && timeout > 0) {
            // The Runnable reposts itself after every step, so the loop runs until the detach
            // removes it.
            holder.autoScroll = object : Runnable {
                override fun run() {
                    val count = holder.adapter.itemCount
                    // Mid-scroll the first visible slide can be the one leaving; with nothing laid
                    // out this returns -1.
                    val current = (holder.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // Wraps to the start: with 3 slides at position 2 the target is (2 + 1) % 3 =
                    // 0, and -1 also gives 0. With one slide or none it skips the scroll but still
                    // reposts.
                    if (count > 1) holder.recyclerView.smoothScrollToPosition((current + 1) % count)
                    // Seconds become milliseconds as a Long: 5 gives 5000 ms.
                    holder.recyclerView.postDelayed(this, timeout * 1000L)
                }
            }
            // The first step waits a full timeout, so the first slide shows for the whole period.
            holder.recyclerView.postDelayed(holder.autoScroll, timeout * 1000L)
        }
    }

    // Removing the posted step stops a holder that leaves the screen from scrolling in the
    // background.
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // The next attach starts it again.
        holder.recyclerView.removeCallbacks(holder.autoScroll)
    }
}
