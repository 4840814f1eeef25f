/*
 * Price units by string, "each" or "lb"; any other value finds null.
 */
package io.melteto.models.enum_

enum class PriceUnitType(val value: String) {
    Each("each"),
    LB("lb");

    companion object {
        fun findByValue(value: String?): PriceUnitType? = values().firstOrNull { it.value == value }
    }
}
