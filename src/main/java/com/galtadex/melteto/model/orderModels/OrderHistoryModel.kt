package com.galtadex.melteto.model.orderModels

import android.os.Parcelable

import com.galtadex.melteto.model.createOrderModels.TransactionsItem
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * One order of the customer's history (get-customer-order-history, get-order-info). Amounts are
 * strings as the server sends them.
 */
@Parcelize
data class OrderHistoryModel(
    @SerializedName("id") var id: String? = null,
    @SerializedName("storeId") val storeId: String? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("currencySymbol") var currencySymbol: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("shippingMethod") val shippingMethod: String? = null,
    @SerializedName("transactions") val transactions: ArrayList<TransactionsItem>? = null,
    @SerializedName("wrapping") val wrapping: WrappingModel? = null,
    @SerializedName("collectingFees") var collectingFees: List<CollectingFeeModel>? = null,
    @SerializedName("appliedTaxes") var appliedTaxes: List<CollectingFeeModel>? = null,
    @SerializedName("products") var products: List<OrderProductModel>? = null,
    @SerializedName("customerMembershipId") var customerMembershipId: String? = null,
    @SerializedName("customerFirstName") var customerFirstName: String? = null,
    @SerializedName("customerLastName") var customerLastName: String? = null,
    @SerializedName("customerPhone") var customerPhone: String? = null,
    @SerializedName("deliveryAddressFirstLine") var deliveryAddressFirstLine: String? = null,
    @SerializedName("deliveryAddressSecondLine") var deliveryAddressSecondLine: String? = null,
    @SerializedName("deliveryAddressLatitude") val deliveryAddressLatitude: String? = null,
    @SerializedName("deliveryAddressLongitude") val deliveryAddressLongitude: String? = null,
    @SerializedName("deliveryDate") var deliveryDate: String? = null,
    @SerializedName("deliveryTimePeriod") var deliveryTimePeriod: String? = null,
    @SerializedName("deliveryTariffTitle") var deliveryTariffTitle: String? = null,
    @SerializedName("deliveryFee") var deliveryFee: String? = null,
    @SerializedName("subtotal") var subtotal: String? = null,
    @SerializedName("tips") var tips: String? = null,
    @SerializedName("couponDeduction") var couponDeduction: String? = null,
    @SerializedName("total") var total: String? = null,
    @SerializedName("bagPrice") var bagPrice: String? = null
) : Parcelable

/** The order's bags and packs. */
@Parcelize
data class WrappingModel(
    @SerializedName("packs") val packs: List<PackModel>? = null
) : Parcelable

/** A collecting fee or an applied tax of an order: a titled amount. */
@Parcelize
data class CollectingFeeModel(
    @SerializedName("title") val title: String? = null,
    @SerializedName("amount") val amount: String? = null
) : Parcelable
