/*
 * Holds one cart snapshot with its store, customer and delivery fields, and is Serializable so it
 * can be stored or passed whole. Store flags are kept as untyped private values, and public
 * Boolean getters turn each one into true or false by the same rule. orderTotalPrice is worked out
 * again on every read: the free units from Helper.collectFreeItems are taken off each temporary
 * product's quantity, Helper.calculatePrice prices each line, and the discounted line totals are
 * added up. Coupons, tips and delivery fees are not part of that sum.
 */
package com.galtadex.melteto.model.cartModels

import com.google.gson.annotations.SerializedName
import com.galtadex.melteto.base.utils.Helper
import io.melteto.models.models.productModels.RecognizeProductModel
import java.io.Serializable

/**
 * Equality, hashCode and copy cover only the constructor properties, so orderTotalPrice and the
 * derived flags play no part in them. Each untyped flag defaults to null, which its getter reads
 * as false.
 */
data class CartInfo(
    val id: Long,
    val totalPrice: Double,
    val pickupTotalPrice: Double,
    val totalCount: Int,
    val storeId: String?,
    val uniqId: String?,
    val note: String?,
    val delivery_tariff_id: String?,
    var deliveryAddressFirstLine: String?,
    var deliveryAddressSecondLine: String?,
    var deliveryAddressLatitude: String?,
    var deliveryAddressLongitude: String?,
    val deliveryInstructions: String?,
    val deliveryDate: String?,
    val deliveryTimePeriod: String?,
    val customerFirstName: String?,
    val customerLastName: String?,
    val customerPhoneNumber: String?,
    val customerEmail: String?,
    val currencySymbol: String?,
    val currency: String?,
    @SerializedName("storeCountryId")
    val storeCountryId: Int?,
    @SerializedName("storeCountryCode")
    val storeCountryCode: String?,
    @SerializedName("storeCountryName")
    val storeCountryName: String?,
    val tips: String?,
    val couponDeduction: Double?,
    val temporaryAppliedCouponCode: String?,
    val temporaryProducts: java.util.ArrayList<RecognizeProductModel>?,
    val status: String?,
    val storeTitle: String?,
    val storeAddress: String?,
    val subtotal: String?,
    val storeName: String?,
    val currentCurrency: String?,
    var customerDateOfBirth: String?,
    val minimumOrderTotalPrice: String?,
    val pickupMinimumOrderTotalPrice: String?,
    val deliveryMinimumOrderTotalPrice: String?,
    val shippingMinimumOrderTotalPrice: String?,
    var isCurbsidePickupAvailable: Int?,
    private val isCurbsidePickupEnabledByDefault: Any? = null,
    private val isDeliveryAvailable: Any? = null,
    @SerializedName("hasControlledContent")
    private val controlledContent: Any? = null,
    private val isDeliveryRestricted: Any? = null,
    private val isPickupAvailable: Any? = null,
    private val isShippingAvailable: Any? = null,
    var checkoutNotificationMethods: CheckoutNotificationMethods?,
    var isStoreActive: Boolean?,
    var relatedOrder: RelatedOrder? = null,
    val mode: String? = null,
) : Serializable {

    // Recomputed from the temporary products on every read.
    var orderTotalPrice: Double = 0.0
    get() {
        // The getter adds into the backing field, so it must be reset first. Without the reset, a
        // second read would add every line again and give twice the total. Any value assigned
        // through the setter is thrown away here.
        field = 0.0
        // When temporaryProducts is null or empty, the result stays 0.0.
        temporaryProducts?.let { products ->
            val freeItemsMap = Helper.collectFreeItems(products)
            // The free count is looked up by product id. For example, with quantityInCart 3 and 1
            // free unit, 2 units are priced.
            products.forEach { product ->

                val free = freeItemsMap[product.id]?.toDouble() ?: 0.0

                // Throws NullPointerException if any temporary product has no quantityInCart, so
                // the whole total fails, not just that line. Free units are not paid for.
                val quantity = product.quantityInCart!!.toDouble() - free

                // A price that does not parse as a number is passed as null. Weight is always 0.0,
                // so any weight-based pricing is not used here.
                val priceDetails = Helper.calculatePrice(
                    productPrice = product.price?.toDoubleOrNull(),
                    quantity = quantity,
                    discount = product.discount,
                    weight = 0.0
                )

                // Only the discounted line total is added; couponDeduction is never applied.
                field += priceDetails.totalWithDiscount
            }
        }
        // The returned sum also stays in the backing field until the next read.
        return field
    }

    // Only "1" or "true" (case-sensitive), the number 1, 1.0 or Boolean true count as enabled.
    // "0", "TRUE", null or any other type give false. The Double case covers JSON numbers that
    // Gson reads into an untyped field.
    val curbsidePickupEnabledByDefault: Boolean
        get() = when (isCurbsidePickupEnabledByDefault) {
            is String -> isCurbsidePickupEnabledByDefault == "1" || isCurbsidePickupEnabledByDefault == "true"
            is Int -> isCurbsidePickupEnabledByDefault == 1
            is Double -> isCurbsidePickupEnabledByDefault == 1.0
            is Boolean -> isCurbsidePickupEnabledByDefault
            else -> false
        }

    // This uses the same rule, so a missing flag means delivery is shown as unavailable.
    val deliveryAvailable: Boolean
        get() = when (isDeliveryAvailable) {
            is String -> isDeliveryAvailable == "1" || isDeliveryAvailable == "true"
            is Int -> isDeliveryAvailable == 1
            is Double -> isDeliveryAvailable == 1.0
            is Boolean -> isDeliveryAvailable
            else -> false
        }

    // If this flag is missing or unrecognised, delivery counts as unrestricted.
    val deliveryRestricted: Boolean
        get() = when (isDeliveryRestricted) {
            is String -> isDeliveryRestricted == "1" || isDeliveryRestricted == "true"
            is Int -> isDeliveryRestricted == 1
            is Double -> isDeliveryRestricted == 1.0
            is Boolean -> isDeliveryRestricted
            else -> false
        }

    // The raw value is read from "hasControlledContent" into controlledContent, so the property
    // can have the name.
    val hasControlledContent: Boolean get() = when (controlledContent) {
            is String -> controlledContent == "1" || controlledContent == "true"
            is Int -> controlledContent == 1
            is Double -> controlledContent == 1.0
            is Boolean -> controlledContent
            else -> false
        }

    // A missing pickup flag reads as false, just like the other flags.
    val pickupAvailable: Boolean
        get() = when (isPickupAvailable) {
            is String -> isPickupAvailable == "1" || isPickupAvailable == "true"
            is Int -> isPickupAvailable == 1
            is Double -> isPickupAvailable == 1.0
            is Boolean -> isPickupAvailable
            else -> false
        }

    // Shipping is offered only when the raw value matches one of the true forms.
    val shippingAvailable: Boolean
        get() = when (isShippingAvailable) {
            is String -> isShippingAvailable == "1" || isShippingAvailable == "true"
            is Int -> isShippingAvailable == 1
            is Double -> isShippingAvailable == 1.0
            is Boolean -> isShippingAvailable
            else -> false
        }

}
