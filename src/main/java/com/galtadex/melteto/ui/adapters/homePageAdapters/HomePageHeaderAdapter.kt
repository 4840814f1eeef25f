/*
 * Binds a single header row from a HomePageHeaderAdapterModel and rebuilds its mode tabs on every
 * bind. The selected mode starts as the model's mode. Once a tab is tapped or changeTab is called,
 * _selectedMode takes over for all later binds. Taps on the address, store info and tabs go to
 * OnClickListener.
 */
package com.galtadex.melteto.ui.adapters.homePageAdapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.MelteToPrefs

import io.melteto.models.models.homePageModels.HomePageHeaderAdapterModel

/**
 * The home tab's header row: store title, address, store info and one tab per mode the store
 * offers (its tag is the mode); the selected tab is shown bold.
 */
class HomePageHeaderAdapter(private val _listener: OnClickListener) :
    ListAdapter<HomePageHeaderAdapterModel, HomePageHeaderAdapter.ViewHolder>(
        object : DiffUtil.ItemCallback<HomePageHeaderAdapterModel>() {
            override fun areItemsTheSame(oldItem: HomePageHeaderAdapterModel, newItem: HomePageHeaderAdapterModel) =
                oldItem.store.id == newItem.store.id

            override fun areContentsTheSame(oldItem: HomePageHeaderAdapterModel, newItem: HomePageHeaderAdapterModel) =
                oldItem == newItem
        }
    ) {

    // Null until changeTab runs. A model submitted later does not reset it, so that model's mode
    // is then ignored.
    private var _selectedMode: String? = null

    /** Shows mode's tab as the selected one. */
    fun changeTab(mode: String) {
        _selectedMode = mode
        // Only position 0 is rebound, which assumes the header is the adapter's first row.
        notifyItemChanged(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_home_header_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = getItem(position)
        val mode = _selectedMode ?: model.mode
        val view = holder.itemView
        view.findViewById<TextView>(R.id.header_store_title).text = model.store.title
        view.findViewById<TextView>(R.id.header_address).apply {
            // With no saved address line, the text stays as it was, from the layout or an earlier
            // bind.
            MelteToPrefs.lastSelectedAddress?.addressLine?.let { text = it }
            setOnClickListener { _listener.addressClick() }
        }
        view.findViewById<View>(R.id.header_store_info).setOnClickListener { _listener.storeInfoClick() }
        val tabs = view.findViewById<LinearLayout>(R.id.header_mode_tabs)
        // Holders are reused, so old tabs are cleared before the store's modes are added again. A
        // store with no modes gets no tabs.
        tabs.removeAllViews()
        model.store.availableModes.orEmpty().forEach { available ->
            tabs.addView(TextView(view.context).apply {
                tag = available
                text = available
                // setPadding takes pixels, so these values do not scale with screen density.
                setPadding(24, 16, 24, 16)
                setTypeface(null, if (available == mode) Typeface.BOLD else Typeface.NORMAL)
                setOnClickListener {
                    // Tapping the tab that is already selected does nothing. Any other tab becomes
                    // selected before the listener hears of it.
                    if (available != (_selectedMode ?: model.mode)) {
                        changeTab(available)
                        _listener.changeAvailableClick(available)
                    }
                }
            })
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface OnClickListener {
        fun addressClick()
        fun storeInfoClick()
        fun changeAvailableClick(tag: String)
    }
}
