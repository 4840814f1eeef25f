/*
 * Shows DepartmentModel titles in data-bound rows. The title whose id equals selectedId is painted
 * in MAIN_COLOR, and the others in midnight. The highlight is decided only in bindActionTo and is
 * not part of the diffed content, so setting selectedId rebinds every row.
 */
package io.melteto.kiosk.ui.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import io.melteto.kiosk.R
import io.melteto.kiosk.databinding.KioskAdapterDepartmentTitleItemBinding
import io.melteto.kiosk.shared.utils.AppConstants
import io.melteto.models.base.adapters.BaseListAdapter
import io.melteto.models.base.viewHolder.BaseViewHolder
import io.melteto.models.models.departmentModels.DepartmentModel
import io.melteto.models.utils.ColorUtility

/** The store's departments by title, the one shown (selectedId) in the store's colour; a tap hands a department to onClick. */
class DepartmentTitleAdapter(private val onClick: (DepartmentModel) -> Unit) :
    BaseListAdapter<DepartmentModel, KioskAdapterDepartmentTitleItemBinding>(DIFF) {

    /**
     * Null, or an id that is not in the list, leaves every title in midnight.
     */
    var selectedId: String? = null
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            // A full refresh is needed because DIFF compares only the models, and a change of
            // selectedId alone would rebind no row.
            notifyDataSetChanged()
        }

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
        KioskAdapterDepartmentTitleItemBinding.inflate(inflater, parent, attachToParent)

    override fun BaseViewHolder<KioskAdapterDepartmentTitleItemBinding, DepartmentModel>.bindActionTo(data: DepartmentModel) {
        binding.item = data
        binding.executePendingBindings()
        // The colour is set on every bind, so a recycled row loses the highlight of the department
        // it showed before.
        binding.title.setTextColor(
            if (data.id == selectedId) ColorUtility.getColorOrBlack(AppConstants.MAIN_COLOR) else holderContext.getColor(R.color.midnight)
        )
        // Replaced on each bind, so a tap always hands over the department the row shows now.
        binding.root.setOnClickListener { onClick(data) }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any) =
                (oldItem as DepartmentModel).id == (newItem as DepartmentModel).id

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}
