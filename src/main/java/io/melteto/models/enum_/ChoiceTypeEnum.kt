/*
 * How a modification group may be chosen; a null or unmatched value finds null, which is neither
 * required kind.
 */
package io.melteto.models.enum_

enum class ChoiceTypeEnum(val value: String) {
    SINGLE_REQUIRED("single_required"),
    MULTIPLE_REQUIRED("multiple_required");

    companion object {
        fun findByValue(value: String?): ChoiceTypeEnum? = values().firstOrNull { it.value == value }
    }
}
