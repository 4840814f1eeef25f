/*
 * The two display sizes with their strings; this enum defines no lookup from a string.
 */
package io.melteto.models.enum_

enum class DisplayType(val value: String) {
    LARGE("large"),
    SMALL("small")
}
