package com.galtadex.melteto.shared.enums

/**
 * The entity whose chips allow several selections (MultiSelectModel.filterField).
 */
enum class MultiSelectType(val value: String) {
    TAG("tag");

    companion object {
        fun findByValue(value: String?): MultiSelectType? = values().firstOrNull { it.value == value }
    }
}
