package com.galtadex.melteto.shared.enums

/**
 * Status of one product line of an order, as the server sends it.
 */
enum class OrderProductStatusEnum(val value: String) {
    NEW("new"),
    PARTIALLY_SKIPPED("partially_skipped"),
    REPLACED("replaced"),
    SKIPPED("skipped")
}
