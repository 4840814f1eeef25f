/*
 * Discount kinds keyed by their exact string; findByValue scans all eight in declaration order and
 * returns null, not NONE, for a null or unknown value.
 */
package io.melteto.models.enum_

enum class DiscountType(val value: String) {
    NONE("none"),
    SALE("sale"),
    GIFT("gift"),
    ONE_FREE("one_free"),
    PERCENT("percent"),
    FIXED_DISCOUNT("fixed_discount"),
    MIXED_ONE_FREE("mixed_one_free"),
    QUANTITY("quantity");

    companion object {
        fun findByValue(value: String?): DiscountType? = values().firstOrNull { it.value == value }
    }
}
