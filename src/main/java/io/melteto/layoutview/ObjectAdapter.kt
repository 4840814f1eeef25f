/*
 * Shows a list of ObjectModel items as either category rows or tag chips, tinted with the store's
 * main theme colour. It plugs into BaseMultiTypeListAdapter: `isForType` gives one view type per
 * adapter, `inflate` supplies a binding keyed by that type's ordinal, and `bindActions` fills the
 * row under the same key. A click handler toggles `isSelected` on the model itself, redraws the
 * clicked row directly and then calls the listener. In single-selection mode it also clears the
 * previously selected row and refreshes it with `notifyItemChanged`. `setMultipleSelected`
 * switches between the single- and multiple-selection modes.
 */
package io.melteto.layoutview

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding

import io.melteto.layoutview.databinding.AdapterCategoryItemBinding
import io.melteto.layoutview.databinding.AdapterTagItemBinding
import io.melteto.models.base.adapters.BaseMultiTypeListAdapter
import io.melteto.models.base.viewHolder.BaseViewHolder
import io.melteto.models.models.productModels.ObjectModel
import io.melteto.models.models.storeModels.StoreSettingsModel
import io.melteto.models.utils.ColorUtility
import io.melteto.models.utils.DifItem

class ObjectAdapter(private val _listener: OnCategoryAdapterClick?,
                    private val _type: ObjectAdapterType, private val _isSelectable: Boolean = true,
                    _storeSettingsModel: StoreSettingsModel?)
    : BaseMultiTypeListAdapter<ObjectModel, ViewBinding>(object :
    DiffUtil.ItemCallback<Any>() {
    /**
     * True whenever the second value is an ObjectModel, whatever the receiver is.
     */
    fun <T : Any> T.isTheSame(second: Any): Boolean {
        return second is ObjectModel
    }

    fun <T> T.isContentsTheSame(second: Any): Boolean {
        return try {
            // A failed cast throws ClassCastException, which is caught below, so a non-ObjectModel
            // second value yields false.
            this == (second as ObjectModel)
        } catch (ex: Exception) {
            false
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return try {
            // When both values are DifItem, their own comparison decides and the equality fallback
            // is skipped.
            if (oldItem is DifItem && newItem is DifItem) {
                return oldItem.areContentsTheSame(newItem)
            }
            oldItem.isContentsTheSame(newItem)
        } catch (ex: Exception) {
            false
        }
    }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return try {
            if (oldItem is DifItem && newItem is DifItem) {
                return oldItem.areItemsTheSame(newItem)
            }
            oldItem.isTheSame(newItem)
        } catch (ex: Exception) {
            false
        }
    }
}) {

    // Starts in single-selection mode; changing it does not clear selections already set on the
    // models.
    private var _isMultipleSelected = false
    // Resolved once when the adapter is built, so a later theme change needs a new adapter.
    private val _color = ColorUtility.getColorOrBlack(_storeSettingsModel?.appearanceTheme?.mainColor)

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean):
            Map<Int, ViewBinding> {
        // The map keys must match the ordinals that `isForType` returns, so the base class can
        // pick the right binding.
        return mapOf(
            ObjectAdapterType.CATEGORY.ordinal to
                    AdapterCategoryItemBinding.inflate(inflater, parent, attachToParent),
            ObjectAdapterType.TAG.ordinal to
                    AdapterTagItemBinding.inflate(inflater, parent, attachToParent)
        )
    }

    override fun bindActions(): Map<Int, (holder: BaseViewHolder<ViewBinding, ObjectModel>, data: ObjectModel) -> Unit> {
        return mapOf(
            ObjectAdapterType.CATEGORY.ordinal to
                    fun(holder: BaseViewHolder<ViewBinding, ObjectModel>, data: ObjectModel) {

                        // This cast holds only because `isForType` returns CATEGORY's ordinal for
                        // every row of a category adapter.
                        val binding = holder.binding as AdapterCategoryItemBinding

                        detectCategoryItemSelected(binding, holder, data.isSelected)

                        binding.title.text = data.title

                        // The listener is set again on every bind so that it captures the model
                        // now shown in the recycled view.
                        binding.root.setOnClickListener {
                            onCategoryItemClick(data, holder, binding, it)
                        }
                    },

            ObjectAdapterType.TAG.ordinal to
                    fun(holder: BaseViewHolder<ViewBinding, ObjectModel>, data: ObjectModel) {

                        val binding = holder.binding as AdapterTagItemBinding

                        detectTagItemSelected(binding, data.isSelected)

                        binding.title.text = data.title

                        binding.root.setOnClickListener {
                            onTagItemClick(data, holder, binding, it)
                        }
                    }
        )
    }

    private fun detectCategoryItemSelected(
        binding: AdapterCategoryItemBinding, holder: BaseViewHolder<ViewBinding, ObjectModel>,
        isSelected: Boolean?
    ) {
        // A null selection counts as unselected, and each branch resets every property the other
        // branch sets, so a recycled view never keeps a stale underline.
        if (isSelected == null || isSelected == false) {
            binding.title.setTextColor(holder.holderContext.getColor(R.color.midnight))
            binding.underSelectedLine.background = null
            binding.underSelectedLine.visibility = View.GONE
        } else {
            binding.title.setTextColor(_color)
            binding.underSelectedLine.visibility = View.VISIBLE
            binding.underSelectedLine.background = GradientDrawable().apply {
                setColor(_color)
                cornerRadius = 8F
            }
        }
    }

    private fun detectTagItemSelected(binding: AdapterTagItemBinding, isSelected: Boolean?) {
        // Unselected tags get a 1px outline in the theme colour; selected tags are filled with it
        // and use white text.
        if (isSelected == null || isSelected == false) {
            binding.title.setTextColor(_color)
            binding.title.background = GradientDrawable().apply {
                setStroke(1, _color)
                cornerRadius = 15F
            }
        } else {
            binding.title.setTextColor(Color.WHITE)
            binding.title.background = GradientDrawable().apply {
                setColor(_color)
                cornerRadius = 15F
            }
        }
    }

    private fun onCategoryItemClick(data: ObjectModel, holder: BaseViewHolder<ViewBinding, ObjectModel>,
        binding: AdapterCategoryItemBinding, view: View
    ) {
        // When selection is off, nothing is toggled but the listener is still notified.
        if (_isSelectable) {
            if (_isMultipleSelected) {
                data.isSelected = !(data.isSelected ?: false)
            } else {
                // Single selection: clear the previously selected item, or deselect when it is clicked again
                val currentIndex = currentList.indexOfLast { it.isSelected == true }

                // Clicking the row that is already selected deselects it, for example clicking
                // position 2 when index 2 is selected. Clicking position 5 instead clears index 2,
                // refreshes it and sets position 5 to true.
                val isSelected = if (holder.absoluteAdapterPosition == currentIndex) false
                else {
                    if (currentIndex > -1) {
                        // Only the last selected item is cleared, so extra selections left over
                        // from multiple mode stay set.
                        getItem(currentIndex).isSelected = false
                        notifyItemChanged(currentIndex)
                    }
                    !(data.isSelected ?: false)
                }

                data.isSelected = isSelected
            }

            // The clicked row is redrawn in place rather than through `notifyItemChanged`.
            detectCategoryItemSelected(binding, holder, data.isSelected)
        }

        _listener?.onClick(data)
    }

    private fun onTagItemClick(data: ObjectModel, holder: BaseViewHolder<ViewBinding, ObjectModel>,
        binding: AdapterTagItemBinding, view: View) {
        if (_isSelectable) {
            if (_isMultipleSelected) {
                data.isSelected = !(data.isSelected ?: false)
            } else {
                // Single selection: clear the previously selected item, or deselect when it is clicked again
                val currentIndex = currentList.indexOfLast { it.isSelected == true }

                // Same single-selection rules as for category rows.
                val isSelected = if (holder.absoluteAdapterPosition == currentIndex) false
                else {
                    if (currentIndex > -1) {
                        getItem(currentIndex).isSelected = false
                        notifyItemChanged(currentIndex)
                    }
                    !(data.isSelected ?: false)
                }

                data.isSelected = isSelected
            }

            detectTagItemSelected(binding,data.isSelected)
        }

        _listener?.onClick(data)
    }

    // Every position gets the same view type, the one given at construction.
    override fun isForType(position: Int): Int {
        return _type.ordinal
    }

    fun interface OnCategoryAdapterClick {
        fun onClick(data: ObjectModel?)
    }

    // Takes effect on the next click; rows already drawn are not refreshed.
    fun setMultipleSelected(isMultipleSelected: Boolean) {
        _isMultipleSelected = isMultipleSelected
    }
}
