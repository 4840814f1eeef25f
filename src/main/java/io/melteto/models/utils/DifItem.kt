package io.melteto.models.utils

/**
 * An item that tells DiffUtil itself whether another item is the same item, and whether its
 * content is unchanged. The adapters' diff callbacks use these rules when both items are DifItems.
 */
interface DifItem {
    fun areItemsTheSame(other: Any): Boolean

    fun areContentsTheSame(other: Any): Boolean
}
