package com.galtadex.melteto.shared.enums

/**
 * The kind of an object-list entry (ObjectModel.entity).
 */
enum class EntityType(val value: String) {
    CATEGORY("category"),
    TAG("tag");

    companion object {
        fun findByValue(value: String?): EntityType? = values().firstOrNull { it.value == value }
    }
}
