/*
 * Store modes keyed by their string; findByValue returns null when no mode's value matches.
 */
package io.melteto.models.enum_

enum class StoreMode(val value: String) {
    Delivery("delivery"),
    Shipping("shipping"),
    Pickup("pickup"),
    Kiosk("kiosk");

    companion object {
        fun findByValue(value: String?): StoreMode? = values().firstOrNull { it.value == value }
    }
}
