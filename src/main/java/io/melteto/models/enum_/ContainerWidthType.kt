/*
 * Only "full" maps to a constant; any other width string finds null.
 */
package io.melteto.models.enum_

enum class ContainerWidthType(val value: String) {
    FULL("full");

    companion object {
        fun findByValue(value: String?): ContainerWidthType? = values().firstOrNull { it.value == value }
    }
}
