package io.melteto.kiosk.model.checkoutModels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A field the customer fills in at a RECEIPT checkout: name is its key in the order's userFields,
 * title its label, type e.g. "phone"; value holds what was typed.
 */
data class CheckoutUserFieldsModel(
    @SerializedName("name") val name: String,
    @SerializedName("title") val title: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("required") val required: Boolean,
    @SerializedName("value") var value: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeString(type)
        parcel.writeInt(if (required) 1 else 0)
        parcel.writeString(value)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CheckoutUserFieldsModel> {
        override fun createFromParcel(parcel: Parcel): CheckoutUserFieldsModel = CheckoutUserFieldsModel(parcel)

        override fun newArray(size: Int): Array<CheckoutUserFieldsModel?> = arrayOfNulls(size)
    }
}
