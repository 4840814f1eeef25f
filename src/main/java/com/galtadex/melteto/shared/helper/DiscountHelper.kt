/*
 * Builds a localized one-line promotion label for a product from its attached discount.
 * getDiscountText maps the discount type to one string resource and formats money amounts with the
 * injected NumberFormat; an unknown or missing type yields an empty string.
 */
package com.galtadex.melteto.shared.helper

import android.content.Context

import com.galtadex.melteto.R

import io.melteto.models.enum_.DiscountType
import io.melteto.models.models.productModels.ProductModel

import java.math.BigDecimal
import java.text.NumberFormat

class DiscountHelper(private val _context: Context, private val _numberFormat: NumberFormat) {

    fun getDiscountText(productItem: ProductModel): String {
        val price = productItem.price?.toDoubleOrNull()
        val discount = productItem.discount
        val product = discount?.settings?.storeProducts?.firstOrNull()
        // This is also true when both ids are null. It is read only in the ONE_FREE branch, where
        // a null product already selects the same-product text.
        val isSameProduct = product?.id == productItem.id
        val amount = discount?.settings?.amount
        var discountText = ""
        when (DiscountType.findByValue(discount?.type)) {
            DiscountType.PERCENT -> {
                // Example: price "200" and value "15" give 200 * (15 / 100) = 30.0, shown as the
                // amount saved; an unparsable price counts as 0.
                val discountAmount = (price ?: 0.0) * ((discount?.value?.toDoubleOrNull() ?: 0.0) / 100)
                val price = _numberFormat.format(discountAmount)
                discountText = _context.getString(R.string.save_discount, price)
            }
            DiscountType.ONE_FREE -> {
                discountText = if (!isSameProduct && product != null)
                    _context.getString(
                        R.string.buy_num_get_free,
                        amount?.min,
                        amount?.product,
                        product.title ?: ""
                    ) else _context.getString(R.string.buy_num_get_free_same, amount?.min, amount?.product)
            }
            DiscountType.MIXED_ONE_FREE -> {
                // Missing or non-numeric amounts default to buy 3 with 1 free, so payFor is 3 - 1
                // = 2; with min "5" and product "2" it is 3.
                val minvalue = amount?.min?.toBigDecimalOrNull() ?: 3.toBigDecimal()
                val prodValue = amount?.product?.toBigDecimalOrNull() ?: 1.toBigDecimal()
                val payFor = minvalue.minus(prodValue)
                discountText = _context.getString(R.string.buy_num_pay_for, minvalue, payFor)
            }
            DiscountType.FIXED_DISCOUNT -> {
                // A non-numeric value falls back to 0.
                val sum = discount?.value?.toDoubleOrNull() ?: 0.0
                val price = _numberFormat.format(sum)
                discountText = _context.getString(R.string.save_discount, price)
            }
            DiscountType.QUANTITY -> {
                // When the value does not parse, min falls back to 1.0 and max to 0.0.
                val min = discount?.value?.toDoubleOrNull() ?: 1.0
                val max = discount?.value?.toDoubleOrNull() ?: 0.0
                val maxFormat = _numberFormat.format(max)
                discountText = _context.getString(
                    R.string.buy_price_from,
                    _numberFormat.format(min),
                    maxFormat
                )
            }
            else -> {
            }
        }
        return discountText
    }
}
