/*
 * Moves checkout cart data between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must read and write in the same order: the user-field list, subtotal,
 * checkout type, then the tips flag. CREATOR rebuilds each instance through that constructor.
 */
package io.melteto.kiosk.model.checkoutModels

import android.os.Parcel
import android.os.Parcelable

data class CartOrderModel(
    val checkoutUserFields: ArrayList<CheckoutUserFieldsModel>? = null,
    val subtotal: String?,
    val kioskCheckoutType: String?,
    val isTipsAvailable: Boolean?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        (if (parcel.readInt() != 0) arrayListOf<CheckoutUserFieldsModel>().apply {
            repeat(parcel.readInt()) {
                add(
                    CheckoutUserFieldsModel.CREATOR.createFromParcel(parcel)
                )
            }
        } else {
            null
        }),
        parcel.readString(),
        parcel.readString(),
        parcel.run {
            // A flag of 0 gives null. Otherwise a second int of 1 gives true and 0 gives false,
            // matching the two ints writeToParcel writes.
            if (readInt() != 0) {
                readInt() != 0
            } else {
                null
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (checkoutUserFields != null) {
            parcel.writeInt(1)
            // The size goes before the children so that the constructor's repeat knows how many to
            // read.
            parcel.writeInt(checkoutUserFields.size)
            for (child in checkoutUserFields) {
                child.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(subtotal)
        parcel.writeString(kioskCheckoutType)
        // Presence flag first, then the value itself
        if (isTipsAvailable != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isTipsAvailable) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CartOrderModel> {
        override fun createFromParcel(parcel: Parcel): CartOrderModel {
            return CartOrderModel(parcel)
        }

        override fun newArray(size: Int): Array<CartOrderModel?> {
            return arrayOfNulls(size)
        }
    }
}
