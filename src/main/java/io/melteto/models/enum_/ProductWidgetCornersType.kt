/*
 * Corner styles for a product widget; only "rounded" matches, so any other value finds null.
 */
package io.melteto.models.enum_

enum class ProductWidgetCornersType(val value: String) {
    ROUNDED("rounded");

    companion object {
        fun findByValue(value: String?): ProductWidgetCornersType? = values().firstOrNull { it.value == value }
    }
}
