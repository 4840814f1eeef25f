package com.galtadex.melteto.base.utils

import io.melteto.models.enum_.DiscountType
import io.melteto.models.models.productModels.DiscountModel
import io.melteto.models.models.productModels.RecognizeProductModel

import java.math.BigDecimal

object Helper {

    /** A cart line's price before and after its own discount. */
    data class PriceDetails(val total: Double, val totalWithDiscount: Double)

    /**
     * Units in the cart, by product id, of the lines whose offer is a gift (buy some, get one
     * free).
     */
    fun collectFreeItems(products: List<RecognizeProductModel>): Map<String?, BigDecimal> =
        products.filter { DiscountType.findByValue(it.discountModel?.type) == DiscountType.GIFT }
            .associate { it.id to it.quantityInCart }

    /**
     * Price times the quantity, or times the weight when one is given (above 0). An existing
     * percent or fixed discount comes off each unit, a fixed one at most down to 0; other
     * discounts leave the price as it is. A missing price counts as 0.
     */
    fun calculatePrice(productPrice: Double?, quantity: Double, discount: DiscountModel?, weight: Double): PriceDetails {
        val price = productPrice ?: 0.0
        val units = if (weight > 0.0) weight else quantity
        val value = discount?.value?.toDoubleOrNull() ?: 0.0
        val offPerUnit = if (discount?.exist != true) 0.0 else when (DiscountType.findByValue(discount.type)) {
            DiscountType.PERCENT -> price * value / 100
            DiscountType.FIXED_DISCOUNT -> minOf(value, price)
            else -> 0.0
        }
        return PriceDetails(price * units, (price - offPerUnit) * units)
    }
}
