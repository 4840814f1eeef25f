package io.melteto.models.models.storeModels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * One opening period of a store. weekday is a number as text; times are shown as given.
 * Written by hand, like StoreModel, so that StoreModel's Creator can reach CREATOR.
 */
data class WorkPeriodModel(
    @SerializedName("weekday") val weekday: String? = null,
    @SerializedName("startTime") val startTime: String? = null,
    @SerializedName("endTime") val endTime: String? = null
) : Parcelable {

  /**
   * The Calendar.DAY_OF_WEEK (Sunday is 1) of weekday, which the server counts from Monday (1) to
   * Sunday (7) in every country, so the viewer's network country countryCode does not change it.
   * Null without a weekday.
   */
  @Suppress("UNUSED_PARAMETER")
  fun dayOfWeek(countryCode: String): Int? = weekday?.toInt()?.let { it % 7 + 1 }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(weekday)
    parcel.writeString(startTime)
    parcel.writeString(endTime)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<WorkPeriodModel> = object : Parcelable.Creator<WorkPeriodModel> {
      override fun createFromParcel(parcel: Parcel): WorkPeriodModel {
        return WorkPeriodModel(parcel.readString(), parcel.readString(), parcel.readString())
      }

      override fun newArray(size: Int): Array<WorkPeriodModel?> {
        return arrayOfNulls(size)
      }
    }
  }
}
