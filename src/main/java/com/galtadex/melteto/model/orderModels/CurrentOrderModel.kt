package com.galtadex.melteto.model.orderModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * An order still under way, passed to the order details screen under "data" with
 * isCurrentOrder = true. Its fields of the same name replace the fetched OrderHistoryModel's.
 */
@Parcelize
data class CurrentOrderModel(
    @SerializedName("id") val id: String? = null,
    @SerializedName("storeId") val storeId: String? = null,
    @SerializedName("shippingMethod") val shippingMethod: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("storeLat") val storeLat: String? = null,
    @SerializedName("storeLon") val storeLon: String? = null,
    @SerializedName("customerMembershipId") val customerMembershipId: String? = null,
    @SerializedName("currencySymbol") val currencySymbol: String? = null,
    @SerializedName("bagPrice") val bagPrice: String? = null,
    @SerializedName("customerFirstName") val customerFirstName: String? = null,
    @SerializedName("customerLastName") val customerLastName: String? = null,
    @SerializedName("deliveryAddressFirstLine") val deliveryAddressFirstLine: String? = null,
    @SerializedName("deliveryAddressSecondLine") val deliveryAddressSecondLine: String? = null,
    @SerializedName("customerPhoneNumber") val customerPhoneNumber: String? = null,
    @SerializedName("deliveryDate") val deliveryDate: String? = null,
    @SerializedName("deliveryTimePeriod") val deliveryTimePeriod: String? = null,
    @SerializedName("deliveryFee") val deliveryFee: String? = null,
    @SerializedName("deliveryTariffTitle") val deliveryTariffTitle: String? = null,
    @SerializedName("subtotal") val subtotal: String? = null,
    @SerializedName("collectingFees") val collectingFees: List<CollectingFeeModel>? = null,
    @SerializedName("appliedTaxes") val appliedTaxes: List<CollectingFeeModel>? = null,
    @SerializedName("tips") val tips: String? = null,
    @SerializedName("couponDeduction") val couponDeduction: String? = null,
    @SerializedName("total") val total: String? = null,
    @SerializedName("products") val products: List<OrderProductModel>? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("address2") val address2: String? = null,
    @SerializedName("lat") val lat: Double? = null,
    @SerializedName("lon") val lon: Double? = null
) : Parcelable
