package io.melteto.kiosk.shared.enum_

/**
 * How the store's kiosk takes payment, as the receipt's orders name it (kioskCheckoutType).
 */
enum class KioskCheckoutType(val value: String) {
    RECEIPT("receipt"),
    QR("qr"),
    PAY_ENGINE("pay_engine"),
    WORLD_PAY_TERMINAL("world_pay_terminal");

    companion object {
        fun findByValue(value: String?): KioskCheckoutType? = values().firstOrNull { it.value == value }
    }
}
