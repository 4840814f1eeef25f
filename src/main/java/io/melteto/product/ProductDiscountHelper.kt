package io.melteto.product

import android.content.Context

import io.melteto.models.enum_.DiscountType
import io.melteto.models.models.productModels.ProductModel

import java.text.NumberFormat

/**
 * The product library's discount text, the same texts as the app's DiscountHelper: an empty string
 * when the discount type is missing or unknown.
 */
object ProductDiscountHelper {

    fun getDiscountText(context: Context, numberFormat: NumberFormat, item: ProductModel): String {
        val discount = item.discount
        val product = discount?.settings?.storeProducts?.firstOrNull()
        val amount = discount?.settings?.amount
        return when (DiscountType.findByValue(discount?.type)) {
            // A price of 20.0 with a value of 15 saves 3.0; a missing price counts as 0.
            DiscountType.PERCENT -> context.getString(
                R.string.save_discount,
                numberFormat.format((item.price?.toDoubleOrNull() ?: 0.0) * ((discount?.value?.toDoubleOrNull() ?: 0.0) / 100))
            )
            // Names the other product only when it exists and differs from this one.
            DiscountType.ONE_FREE -> if (product != null && product.id != item.id)
                context.getString(R.string.buy_num_get_free, amount?.min, amount?.product, product.title ?: "")
            else context.getString(R.string.buy_num_get_free_same, amount?.min, amount?.product)
            // Defaults give "buy 3, pay for 2".
            DiscountType.MIXED_ONE_FREE -> {
                val min = amount?.min?.toBigDecimalOrNull() ?: 3.toBigDecimal()
                context.getString(R.string.buy_num_pay_for, min, min - (amount?.product?.toBigDecimalOrNull() ?: 1.toBigDecimal()))
            }
            DiscountType.FIXED_DISCOUNT -> context.getString(
                R.string.save_discount, numberFormat.format(discount?.value?.toDoubleOrNull() ?: 0.0)
            )
            DiscountType.QUANTITY -> {
                val value = discount?.value?.toDoubleOrNull()
                context.getString(R.string.buy_price_from, numberFormat.format(value ?: 1.0), numberFormat.format(value ?: 0.0))
            }
            else -> ""
        }
    }
}
