/*
 * Image proportion kinds for product cards, looked up by string; a null or unknown string gives
 * null.
 */
package io.melteto.models.enum_

enum class ProductWidgetImageProportionsType(val value: String) {
    LANDSCAPE("landscape"),
    PORTRAIT("portrait"),
    CUSTOM("custom");

    companion object {
        fun findByValue(value: String?): ProductWidgetImageProportionsType? = values().firstOrNull { it.value == value }
    }
}
