/*
 * Carries a receipt request's token, mode and optional printer and terminal availability across a
 * Parcel. Each nullable int is written as a presence flag, followed by the value only when it is
 * present. The constructor and writeToParcel must therefore keep the same order.
 */
package io.melteto.kiosk.model.checkoutModels

import android.os.Parcel
import android.os.Parcelable

import io.melteto.kiosk.shared.utils.AppConstants

data class CartReceiptRequestModel(
    var token: String?,
    val mode: String = AppConstants.APP_MODE,
    val internalPrinterAvailable: Int? = null,
    val internalTerminalAvailable: Int? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeString(mode)
        // The value int follows only when the flag is 1.
        parcel.writeInt(internalPrinterAvailable?.let { 1 } ?: 0)
        internalPrinterAvailable?.let { parcel.writeInt(it) }
        parcel.writeInt(internalTerminalAvailable?.let { 1 } ?: 0)
        internalTerminalAvailable?.let { parcel.writeInt(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CartReceiptRequestModel> {
        override fun createFromParcel(parcel: Parcel): CartReceiptRequestModel {
            return CartReceiptRequestModel(parcel)
        }

        override fun newArray(size: Int): Array<CartReceiptRequestModel?> {
            return arrayOfNulls(size)
        }
    }
}
