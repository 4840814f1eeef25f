package com.galtadex.melteto.shared.enums

/**
 * Row kinds of an order's product list (OrderProductModel.itemType).
 */
enum class HistoryAdapterItemType(val value: String) {
    TITLE("title"),
    PRODUCT("product"),
    PACK("pack");

    companion object {
        fun findByValue(value: String?): HistoryAdapterItemType? = values().firstOrNull { it.value == value }
    }
}
