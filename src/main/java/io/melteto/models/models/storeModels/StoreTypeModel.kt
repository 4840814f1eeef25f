/*
 * Holds a store type's title, read from JSON by Gson and passed in a Parcel as one nullable
 * string.
 */
package io.melteto.models.models.storeModels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Written by hand, like StoreModel, so that StoreModel's Creator can reach CREATOR.
 */
data class StoreTypeModel(
    @SerializedName("title") val title: String? = null
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  /**
   * The Parcel holds only title, and createFromParcel reads it back with one matching read, so the
   * two must change together.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<StoreTypeModel> = object : Parcelable.Creator<StoreTypeModel> {
      override fun createFromParcel(parcel: Parcel): StoreTypeModel {
        return StoreTypeModel(parcel.readString())
      }

      override fun newArray(size: Int): Array<StoreTypeModel?> {
        return arrayOfNulls(size)
      }
    }
  }
}
