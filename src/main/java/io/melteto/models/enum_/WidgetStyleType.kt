/*
 * Widget styles keyed by string; findByValue returns the matching constant, or else null.
 */
package io.melteto.models.enum_

enum class WidgetStyleType(val value: String) {
    ;

    companion object {
        fun findByValue(value: String?): WidgetStyleType? = values().firstOrNull { it.value == value }
    }
}
