/*
 * A header colour parcelled by hand: writeToParcel writes its single string, and CREATOR reads
 * that string back from the same position.
 */
package io.melteto.models.models.storeModels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Written by hand, like StoreModel, so that StoreModel's Creator can reach CREATOR.
 */
data class AppearanceHeaderModel(
    @SerializedName("color") val color: String? = null
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(color)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AppearanceHeaderModel> = object : Parcelable.Creator<AppearanceHeaderModel> {
      override fun createFromParcel(parcel: Parcel): AppearanceHeaderModel {
        return AppearanceHeaderModel(parcel.readString())
      }

      override fun newArray(size: Int): Array<AppearanceHeaderModel?> {
        return arrayOfNulls(size)
      }
    }
  }
}
