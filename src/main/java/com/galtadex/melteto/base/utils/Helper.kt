package com.galtadex.melteto.base.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.text.format.DateFormat
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.galtadex.melteto.MelteToApplication
import com.galtadex.melteto.R
import com.galtadex.melteto.shared.helper.CurrencyLocalHelper

import io.melteto.models.enum_.DiscountType
import io.melteto.models.models.productModels.DiscountModel
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel

import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.roundToInt

object Helper {

    /** A line's price before and after its discount. */
    data class PriceResult(val total: Double, val totalWithDiscount: Double)

    fun closeKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: View(activity)
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** True for products sold by the pound: their price unit contains "lb", in any case. */
    fun isQuantityTypeLb(priceUnits: String?): Boolean = priceUnits?.contains("lb", ignoreCase = true) == true

    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    fun getDeviceDisplayMetrics(activity: Activity): DisplayMetrics = activity.resources.displayMetrics

    fun getVersionName(): String {
        val context = MelteToApplication.appContext
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    /** "2024-05-14" as "May 14" in the device's language; other text comes back as it is. */
    fun parseDateToNameOfMonth(date: String?): String {
        date ?: return ""
        return try {
            val parsed = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date) ?: return date
            SimpleDateFormat("MMMM d", Locale.getDefault()).format(parsed)
        } catch (e: ParseException) {
            date
        }
    }

    /** "14:30" in the device's clock format ("2:30 PM" on a 12-hour clock); other text as it is. */
    fun changeTimeFormat(context: Context, time: String): String {
        return try {
            val parsed = SimpleDateFormat("HH:mm", Locale.US).parse(time) ?: return time
            val pattern = if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a"
            SimpleDateFormat(pattern, Locale.getDefault()).format(parsed)
        } catch (e: ParseException) {
            time
        }
    }

    /**
     * A Glide model of an image url that sends the signed-in user's token as "Authorization:
     * Bearer <token>" (no header while signed out). Null or empty url gives null, which Glide shows
     * as its fallback.
     */
    fun getUrlWithHeaders(url: String?): GlideUrl? {
        if (url.isNullOrEmpty()) return null
        val headers = LazyHeaders.Builder()
        MelteToPrefs.accessToken?.let { headers.addHeader("Authorization", "Bearer $it") }
        return GlideUrl(url, headers.build())
    }

    /**
     * A cart line: price × quantity (× weight when one is given). An existing PERCENT discount
     * takes value % off, a FIXED_DISCOUNT takes value off each unit, down to zero.
     */
    fun calculatePrice(productPrice: Double?, quantity: Double, discount: DiscountModel?, weight: Double): PriceResult {
        val amount = if (weight > 0.0) quantity * weight else quantity
        val applied = discount?.takeIf { it.exist }
        return priceOf(productPrice ?: 0.0, amount, applied?.type, applied?.value)
    }

    /** A product with modifications: (price + modificationsPrice) × quantity, discounted as above. */
    fun calculatePrice(quantity: Double, product: ProductModel, modificationsPrice: Double): PriceResult {
        val unitPrice = (product.price?.toDoubleOrNull() ?: 0.0) + modificationsPrice
        val applied = product.discount?.takeIf { it.exist == 1 }
        return priceOf(unitPrice, quantity, applied?.type, applied?.value)
    }

    private fun priceOf(unitPrice: Double, amount: Double, discountType: String?, discountValue: String?): PriceResult {
        val total = unitPrice * amount
        val value = discountValue?.toDoubleOrNull() ?: 0.0
        val withDiscount = when (DiscountType.findByValue(discountType)) {
            DiscountType.PERCENT -> total * (1 - value / 100)
            DiscountType.FIXED_DISCOUNT -> max(0.0, total - value * amount)
            else -> total
        }
        return PriceResult(total, withDiscount)
    }

    /**
     * Free units per product id: a line with an existing ONE_FREE discount of value n gets one
     * unit free for every n + 1 in the cart.
     */
    fun collectFreeItems(products: ArrayList<RecognizeProductModel>): Map<String?, Number> {
        val free = HashMap<String?, Number>()
        for (product in products) {
            val discount = product.discount ?: continue
            val n = discount.value?.toDoubleOrNull() ?: continue
            if (discount.exist && DiscountType.findByValue(discount.type) == DiscountType.ONE_FREE && n > 0) {
                free[product.id] = floor(product.quantityInCart.toDouble() / (n + 1))
            }
        }
        return free
    }

    /**
     * Shows the discount on discountTextView with the discount icon: "-n%" for PERCENT, the
     * amount off for FIXED_DISCOUNT, the discount's title otherwise. The text is also kept as the
     * view's tag R.integer.itemDiscountModel for showDiscountDialog.
     */
    fun getDiscountTextAndImage(price: Double?, discountModel: DiscountModel, discountTextView: TextView, context: Context) {
        val value = discountModel.value?.toDoubleOrNull() ?: 0.0
        val format = NumberFormat.getCurrencyInstance(CurrencyLocalHelper.currencyLocale)
        val text = when (DiscountType.findByValue(discountModel.type)) {
            DiscountType.PERCENT -> "-${value.toInt()}%"
            DiscountType.FIXED_DISCOUNT -> "-${format.format(value)}"
            else -> discountModel.title.orEmpty()
        }
        discountTextView.text = text
        discountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_discount, 0, 0, 0)
        discountTextView.visibility = View.VISIBLE
        discountTextView.setTag(R.integer.itemDiscountModel, text)
    }

    /**
     * The discount of an order line: its title, then the product, its price per unit, the
     * discount text (itemMeasureModel) and the expiry date, each on a line when not blank.
     * The plain dialog has no image, so imgUrl is not shown.
     */
    fun showDiscountDialog(
        context: Context, discountModel: DiscountModel, itemMeasureModel: Any, title: String?, imgUrl: String?,
        price: String?, quantity: String, expireDate: String
    ): Dialog? {
        val body = listOf(title, "${price.orEmpty()} $quantity", itemMeasureModel.toString(), expireDate)
            .filterNot { it.isNullOrBlank() }
            .joinToString("\n")
        return DialogUtils.createDialogWithOkButton(discountModel.title, body, context)
    }
}
