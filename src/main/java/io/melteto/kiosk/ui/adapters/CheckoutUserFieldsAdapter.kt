/*
 * Each bind detaches the text watcher stored on the row's EditText, then sets the input type and
 * the text for the new field. It then attaches a fresh watcher that writes every edit into that
 * field's model. Typed values therefore live in the CheckoutUserFieldsModel objects, not in the
 * views, and survive rows being recycled.
 */
package io.melteto.kiosk.ui.adapters

import android.annotation.SuppressLint
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.DiffUtil

import io.melteto.kiosk.R
import io.melteto.kiosk.databinding.KioskAdapterCheckoutUserFieldsItemBinding
import io.melteto.kiosk.model.checkoutModels.CheckoutUserFieldsModel
import io.melteto.models.base.adapters.BaseListAdapter
import io.melteto.models.base.viewHolder.BaseViewHolder
import io.melteto.models.enum_.UserFieldsType

/**
 * The RECEIPT checkout's fields: a label and an input each. What is typed goes into the field's
 * value, which the checkout sends.
 */
class CheckoutUserFieldsAdapter(private val activity: AppCompatActivity) :
    BaseListAdapter<CheckoutUserFieldsModel, KioskAdapterCheckoutUserFieldsItemBinding>(DIFF) {

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
        KioskAdapterCheckoutUserFieldsItemBinding.inflate(inflater, parent, attachToParent)

    override fun BaseViewHolder<KioskAdapterCheckoutUserFieldsItemBinding, CheckoutUserFieldsModel>.bindActionTo(data: CheckoutUserFieldsModel) {
        binding.lifecycleOwner = activity
        binding.item = data
        binding.executePendingBindings()
        // The row's input follows the field it shows now
        (binding.value.getTag(R.id.value) as TextWatcher?)?.let { binding.value.removeTextChangedListener(it) }
        // Only the PHONE type gets the phone keypad; every other type value, including unknown
        // ones, gets plain text.
        binding.value.inputType = if (data.type == UserFieldsType.PHONE.value) InputType.TYPE_CLASS_PHONE else InputType.TYPE_CLASS_TEXT
        binding.value.setText(data.value)
        // The new watcher is stored in the tag under R.id.value so the next bind of this row can
        // find it and remove it.
        binding.value.setTag(R.id.value, binding.value.doAfterTextChanged { data.value = it?.toString() })
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any) =
                (oldItem as CheckoutUserFieldsModel).name == (newItem as CheckoutUserFieldsModel).name

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}
