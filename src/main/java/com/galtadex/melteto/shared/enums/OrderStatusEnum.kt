package com.galtadex.melteto.shared.enums

/**
 * The steps of an order's progress bar; new_ is the status "new".
 */
enum class OrderStatusEnum {
    new_,
    assembling,
    assembled,
    delivering,
    delivered,
    picked_up,
    canceled
}
