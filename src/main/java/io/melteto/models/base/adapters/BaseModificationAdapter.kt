package io.melteto.models.base.adapters

import android.view.View

import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding

import io.melteto.models.enum_.ChoiceTypeEnum
import io.melteto.models.models.productModels.ModificationModel

/**
 * The rows of one modification group. parentView is the group's whole view, which the details
 * screen shows or hides; selectedItemsIds holds the ids the user picked in this group.
 */
abstract class BaseModificationAdapter<T : Any, VB : ViewBinding>(
    val modificationModel: ModificationModel?,
    val parentView: View,
    diffCallback: DiffUtil.ItemCallback<Any>
) : BaseListAdapter<T, VB>(diffCallback) {

    val choiceType: ChoiceTypeEnum? = ChoiceTypeEnum.findByValue(modificationModel?.choice?.type)

    val selectedItemsIds: MutableList<String?> = mutableListOf()

    /** Starts the group over: a single required choice gets its first item, any other group none. */
    open fun initDefaultSelections() {
        selectedItemsIds.clear()
        if (choiceType == ChoiceTypeEnum.SINGLE_REQUIRED) {
            modificationModel?.items?.firstOrNull()?.let { selectedItemsIds.add(it.id) }
        }
    }
}
