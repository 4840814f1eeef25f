package com.galtadex.melteto.model.createOrderModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * A payment of an order, with its refunds under relatedTransactions. The order details screen
 * sets currency, currencySymbol and refund before the row is drawn. A plain class: two rows are
 * the same row only when they are the same object.
 */
@Parcelize
class TransactionsItem(
    @SerializedName("type") val type: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("amount") val amount: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("currency") var currency: String? = null,
    @SerializedName("currencySymbol") var currencySymbol: String? = null,
    @SerializedName("relatedTransactions") val relatedTransactions: List<TransactionsItem>? = null,
    var refund: Boolean = false
) : Parcelable
