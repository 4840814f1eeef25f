/*
 * Background kinds for text widgets, keyed by string; a null or unmatched string gives null.
 */
package io.melteto.models.enum_

enum class TextBackgroundType(val value: String) {
    COLOR("color"),
    IMAGE("image");

    companion object {
        fun findByValue(value: String?): TextBackgroundType? = values().firstOrNull { it.value == value }
    }
}
