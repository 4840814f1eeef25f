package io.melteto.models.models.storeModels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A delivery zone drawn on the map: a polygon and its colours.
 * Written by hand, like StoreModel, so that StoreModel's Creator can reach CREATOR.
 */
data class DeliveryRegionModel(
    @SerializedName("region") val region: RegionModel? = null,
    @SerializedName("fillColor") val fillColor: String? = null,
    @SerializedName("borderColor") val borderColor: String? = null
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // region: a presence int, then the coordinates as a list (null when absent)
    if (region == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeList(region.coordinates)
    }
    parcel.writeString(fillColor)
    parcel.writeString(borderColor)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<DeliveryRegionModel> = object : Parcelable.Creator<DeliveryRegionModel> {
      @Suppress("UNCHECKED_CAST", "DEPRECATION")
      override fun createFromParcel(parcel: Parcel): DeliveryRegionModel {
        val region =
            if (parcel.readInt() == 0) null
            else RegionModel(
                parcel.readArrayList(RegionModel::class.java.classLoader) as List<List<List<Double>>>?
            )
        return DeliveryRegionModel(region, parcel.readString(), parcel.readString())
      }

      override fun newArray(size: Int): Array<DeliveryRegionModel?> {
        return arrayOfNulls(size)
      }
    }
  }
}

// A GeoJSON-like polygon: rings of [longitude, latitude] points
data class RegionModel(
    @SerializedName("coordinates") val coordinates: List<List<List<Double>>>? = null
)
