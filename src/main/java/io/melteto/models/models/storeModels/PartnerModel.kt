/*
 * Holds a partner's id, read from JSON by Gson and passed between Android components in a Parcel
 * holding just that one nullable string.
 */
package io.melteto.models.models.storeModels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Written by hand, like StoreModel, so that StoreModel's Creator can reach CREATOR.
 */
data class PartnerModel(
    @SerializedName("id") val id: String? = null
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PartnerModel> = object : Parcelable.Creator<PartnerModel> {
      // Reads the single string writeToParcel wrote, so a null id comes back null.
      override fun createFromParcel(parcel: Parcel): PartnerModel {
        return PartnerModel(parcel.readString())
      }

      override fun newArray(size: Int): Array<PartnerModel?> {
        return arrayOfNulls(size)
      }
    }
  }
}
