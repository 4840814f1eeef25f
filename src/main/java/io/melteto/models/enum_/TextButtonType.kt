/*
 * Button types keyed by string; findByValue returns null when nothing matches.
 */
package io.melteto.models.enum_

enum class TextButtonType(val value: String) {
    PRIMARY("primary"),
    SECONDARY("secondary");

    companion object {
        fun findByValue(value: String?): TextButtonType? = values().firstOrNull { it.value == value }
    }
}
