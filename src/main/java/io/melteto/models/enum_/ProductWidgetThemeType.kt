/*
 * Product card themes keyed by their string; findByValue gives null for a null or unlisted string.
 */
package io.melteto.models.enum_

enum class ProductWidgetThemeType(val value: String) {
    THEME_2("theme_2"),
    THEME_3("theme_3");

    companion object {
        fun findByValue(value: String?): ProductWidgetThemeType? = values().firstOrNull { it.value == value }
    }
}
