package io.melteto.kiosk.shared.enum_

/**
 * The status of a kiosk order while it is paid: PENDING until the payment starts, PAYMENT_INITIATED
 * once a QR code is scanned, NEW when paid, CANCEL when cancelled.
 */
enum class OrderStatus(val value: String) {
    PENDING("pending"),
    PAYMENT_INITIATED("payment_initiated"),
    NEW("new"),
    CANCEL("cancel");

    companion object {
        fun findByValue(value: String?): OrderStatus? = values().firstOrNull { it.value == value }
    }
}
