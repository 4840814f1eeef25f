package com.galtadex.melteto.shared.enums

/**
 * Priority of an app update; a High one can only be accepted.
 */
enum class PriorityType(val value: String) {
    High("high");

    companion object {
        fun findByValue(value: String?): PriorityType? = values().firstOrNull { it.value == value }
    }
}
