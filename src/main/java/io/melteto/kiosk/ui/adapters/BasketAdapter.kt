/*
 * Binds each RecognizeProductModel in the basket list to a data-bound row. DIFF matches rows by
 * product id and rebinds a row when its model no longer equals the previous one.
 */
package io.melteto.kiosk.ui.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import io.melteto.kiosk.databinding.KioskAdapterBasketItemBinding
import io.melteto.models.base.adapters.BaseListAdapter
import io.melteto.models.base.viewHolder.BaseViewHolder
import io.melteto.models.models.productModels.RecognizeProductModel

/** The customer's basket on the home screen: each product in the cart with its quantity. */
class BasketAdapter : BaseListAdapter<RecognizeProductModel, KioskAdapterBasketItemBinding>(DIFF) {

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
        KioskAdapterBasketItemBinding.inflate(inflater, parent, attachToParent)

    override fun BaseViewHolder<KioskAdapterBasketItemBinding, RecognizeProductModel>.bindActionTo(data: RecognizeProductModel) {
        // Applying the binding now means a recycled row never draws the previous product for a
        // frame.
        binding.item = data
        binding.executePendingBindings()
    }

    companion object {
        /**
         * Typed to Any and cast to RecognizeProductModel, so a list holding another type throws
         * ClassCastException when diffed.
         */
        private val DIFF = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any) =
                (oldItem as RecognizeProductModel).id == (newItem as RecognizeProductModel).id

            // Uses RecognizeProductModel's equals; if the same instance is changed and submitted
            // again, both sides compare equal and the row is not rebound.
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}
