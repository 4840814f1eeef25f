package io.melteto.models.models.storeModels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Locale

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
   * The Calendar.DAY_OF_WEEK (Sunday is 1) of weekday in the network country countryCode. Weekday 1
   * becomes Sunday in "us", "ca" and "jp", and Monday everywhere else, including when the country
   * is empty. Null without a weekday.
   */
  fun dayOfWeek(countryCode: String): Int? = weekday?.toInt()?.plus(
    when (countryCode.lowercase(Locale.ROOT)) {
      "us", "ca", "jp" -> 0
      else -> 1
    })?.let { (it - 1) % 7 + 1 }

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
