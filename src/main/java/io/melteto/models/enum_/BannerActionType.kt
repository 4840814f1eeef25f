/*
 * findByValue turns a banner action string into its constant, giving null for null or unknown
 * text.
 */
package io.melteto.models.enum_

enum class BannerActionType(val value: String) {
    LINK("link"),
    FILTER("filter");

    companion object {
        fun findByValue(value: String?): BannerActionType? = values().firstOrNull { it.value == value }
    }
}
