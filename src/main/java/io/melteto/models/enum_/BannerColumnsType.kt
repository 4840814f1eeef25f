/*
 * Banner container layouts by exact lowercase string; findByValue returns null for anything
 * unmatched.
 */
package io.melteto.models.enum_

enum class BannerColumnsType(val value: String) {
    SLIDER("slider"),
    VERTICAL("vertical"),
    GRID("grid");

    companion object {
        fun findByValue(value: String?): BannerColumnsType? = values().firstOrNull { it.value == value }
    }
}
