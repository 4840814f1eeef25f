/*
 * Renders one store row in a list by binding a StoreModel's title, fulfilment-mode chips, distance
 * and logo into views inflated from item_store_list. The bind method checks the modes in a fixed
 * order (delivery, shipping, pickup, kiosk) and records in three boolean fields which earlier
 * chips are shown, so each separator dot appears only when some chip before it is visible.
 * Distance is rounded and localized inside a coroutine on the main dispatcher. The logo is loaded
 * through Glide, either from a bundled drawable or from a URL built by Helper.
 */
package com.galtadex.melteto.presentation.store_list.store_list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.Helper
import com.galtadex.melteto.base.utils.scaleToLocaleKmOrMiles
import com.galtadex.melteto.base.utils.toLocalizedMeasureUnits
import com.galtadex.melteto.presentation.store_home.adapter.holder.base.BaseViewHolder
import io.melteto.models.enum_.StoreMode
import io.melteto.models.models.storeModels.StoreModel
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Views are looked up once here and reused across binds, and holders are recycled, so every branch
 * in bind sets visibility both ways and no state from a previous store carries into the next.
 */
class ItemStoreViewHolder(parent: ViewGroup, val context: Context) : BaseViewHolder<StoreModel>(LayoutInflater.from(parent.context).inflate(R.layout.item_store_list, parent, false)) {
    private val imageView: ImageView = itemView.findViewById(R.id.imageView)
    private val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
    internal val distanceTextView: TextView = itemView.findViewById(R.id.distanceTextView)

    private val chipsDot1: View = itemView.findViewById(R.id.chips_dot_1)
    private val chipsDot2: View = itemView.findViewById(R.id.chips_dot_2)
    private val chipsDot3: View = itemView.findViewById(R.id.chips_dot_3)

    private val viewDeliveryAvailable: View = itemView.findViewById(R.id.item_store_delivery_available_layout)
    private val viewPickupAvailable: View = itemView.findViewById(R.id.item_pickup_available_layout)
    private val viewShippingAvailable: View = itemView.findViewById(R.id.item_shipping_available_layout)
    private val viewKioskAvailable: View = itemView.findViewById(R.id.item_kiosk_available_layout)
    /**
     * Each mode check in bind rewrites its flag, so these reflect only the current item; kiosk has
     * no flag because no later chip depends on it.
     */
    private var isViewDeliveryAvailableBool = false
    private var isViewPickUpAvailableBool = false
    private var isViewShippingAvailableBool = false

    override fun bind(item: StoreModel) {
        val roles = itemView.context?.resources?.getStringArray(R.array.categories_item)

        // A null availableModes hides every chip and dot, since each check below tests for null
        // first.
        if (item.availableModes != null && item.availableModes!!.contains(StoreMode.Delivery.value)) {
            viewDeliveryAvailable.visibility = View.VISIBLE
            isViewDeliveryAvailableBool = true
        } else {
            viewDeliveryAvailable.visibility = View.GONE
            isViewDeliveryAvailableBool = false
        }
        if (item.availableModes != null && item.availableModes!!.contains(StoreMode.Shipping.value)) {
            viewShippingAvailable.visibility = View.VISIBLE
            isViewShippingAvailableBool = true
            // chipsDot1 separates delivery from shipping, so it shows only when both are
            // available.
            if (isViewDeliveryAvailableBool) chipsDot1.visibility =
                View.VISIBLE else chipsDot1.visibility = View.GONE
        } else {
            viewShippingAvailable.visibility = View.GONE
            isViewShippingAvailableBool = false
            chipsDot1.visibility = View.GONE
        }
        if (item.availableModes != null && item.availableModes!!.contains(StoreMode.Pickup.value)) {
            viewPickupAvailable.visibility = View.VISIBLE
            isViewPickUpAvailableBool = true
            // chipsDot2 precedes pickup and shows if any earlier chip is visible; with delivery
            // and pickup only, shipping is false but delivery is true, so the dot shows.
            if (isViewShippingAvailableBool) {
                chipsDot2.visibility = View.VISIBLE
            } else {
                if (isViewDeliveryAvailableBool) chipsDot2.visibility =
                    View.VISIBLE else chipsDot2.visibility = View.GONE
            }
        } else {
            viewPickupAvailable.visibility = View.GONE
            isViewPickUpAvailableBool = false
            chipsDot2.visibility = View.GONE
        }
        if (item.availableModes != null && item.availableModes!!.contains(StoreMode.Kiosk.value)) {
            viewKioskAvailable.visibility = View.VISIBLE
            // chipsDot3 precedes kiosk and shows when pickup, shipping or delivery is visible;
            // with kiosk alone all three flags are false and the dot stays hidden.
            if (isViewPickUpAvailableBool) {
                chipsDot3.visibility = View.VISIBLE
            } else {
                if (isViewShippingAvailableBool) {
                    chipsDot3.visibility = View.VISIBLE
                } else {
                    if (isViewDeliveryAvailableBool) chipsDot3.visibility =
                        View.VISIBLE else chipsDot3.visibility = View.GONE
                }
            }
        } else {
            viewKioskAvailable.visibility = View.GONE
            chipsDot3.visibility = View.GONE
        }

        if(item.distance != null ) {
            // Main.immediate runs the block at once when bind is already on the main thread, so in
            // that case the text is set before bind returns.
            CoroutineScope(Dispatchers.Main.immediate).launch {
                // Going through the string form keeps the double's printed digits; at scale 2 with
                // HALF_DOWN, 1.235 becomes 1.23 while 1.236 becomes 1.24.
                val formattedDistance = BigDecimal((item.distance ?: 0.0).toString()).setScale(2, RoundingMode.HALF_DOWN)
                // The rounded value is localized with the item view's context, then scaled to km
                // or miles with the context passed to the constructor.
                val distanceStr = scaleToLocaleKmOrMiles(formattedDistance.toLocalizedMeasureUnits(itemView.context), context)
                distanceTextView.visibility = View.VISIBLE
                distanceTextView.text = distanceStr
            }
        }else{
            distanceTextView.visibility = View.GONE
        }
        titleTextView.text = item.title
        // A missing type becomes an empty title, which matches no branch of the when.
        val title = item.type?.title ?: ""
        when (title) {
            "Grocery" -> roles?.let { it[0] }
            "Deli" -> roles?.let { it[1] }
            "Bakery" -> roles?.let { it[2] }
            "Liquor" -> roles?.let { it[3] }
            "Gourme" -> roles?.let { it[4] }
            "Gourmet" -> roles?.let { it[4] }
        }
        // The logo is loaded only for stores with a non-null status; the others show the placeholder.
        if (item.status != null){
            Glide.with(itemView.context)
                .load(
                    when {
                        // Certain store ids and partner ids get a bundled drawable instead of a
                        // network logo.
                        item.id == "327" || item.id == "328" -> {
                            R.drawable.logo_coopportunity_temp
                        }
                        item.partner?.id  == "60836" || item.partner?.id == "79637" -> {
                            // For the listed partners the drawable depends on the configured
                            // STORES_TO_SHOW value, with seafood_temp as the default.
                            when (ConfigResourcesManager.STORES_TO_SHOW) {
                                "seafoodcity" -> R.drawable.seafood_temp
                                "grillcity" -> R.drawable.grillcity_logo
                                else -> R.drawable.seafood_temp
                            }
                        }
                        else -> {
                            // mobileListLogo is preferred, and a null or empty one falls back to
                            // logo.
                            Helper.getUrlWithHeaders(if (item.mobileListLogo.isNullOrEmpty()) item.logo else item.mobileListLogo)
                        }
                    }
                )
                .placeholder(R.mipmap.img_store_place_holder)
                .error(R.mipmap.img_store_place_holder)
                .fallback(R.mipmap.img_store_place_holder)
                .into(imageView)
        } else {
            // Clearing cancels any pending request for this recycled view, so an earlier store's
            // logo cannot appear in this row.
            Glide.with(itemView.context).clear(imageView)
        }
    }
}
