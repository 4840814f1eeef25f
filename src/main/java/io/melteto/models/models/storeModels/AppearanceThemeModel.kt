/*
 * writeToParcel and createFromParcel must walk the same ten fields in the same order, because a
 * Parcel is read by position and any shift misreads every later field. The nullable Boolean takes
 * one or two ints, and the nested style model goes through writeParcelable.
 * ProductWidgetStyleModel gets its parcelling from @Parcelize instead.
 */
package io.melteto.models.models.storeModels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * A store's (or partner's) theme: colours, the product card style and the titles of delivery and
 * pickup charges. Written by hand, like StoreModel, so that StoreModel's Creator can reach
 * CREATOR; the parcel holds every field in declaration order.
 */
data class AppearanceThemeModel(
    @SerializedName("mainColor") val mainColor: String? = null,
    @SerializedName("linkColor") val linkColor: String? = null,
    @SerializedName("darkHeader") val darkHeader: Boolean? = null,
    @SerializedName("productWidgetStyle") val productWidgetStyle: ProductWidgetStyleModel? = null,
    @SerializedName("deliveryCollectingChargeTitle") var deliveryCollectingChargeTitle: String? = null,
    @SerializedName("deliveryCollectingDistanceTitle") var deliveryCollectingDistanceTitle: String? = null,
    @SerializedName("deliveryCollectingTitle") var deliveryCollectingTitle: String? = null,
    @SerializedName("deliveryFeeTitle") var deliveryFeeTitle: String? = null,
    @SerializedName("pickupCollectingTitle") var pickupCollectingTitle: String? = null,
    @SerializedName("pickupCollectingChargeTitle") var pickupCollectingChargeTitle: String? = null
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(mainColor)
    parcel.writeString(linkColor)
    // darkHeader: a presence int, then 1 or 0
    if (darkHeader == null) {
      // A null writes a single 0 with no value int after it, a false writes 1 then 0, and a true
      // writes 1 then 1.
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(if (darkHeader) 1 else 0)
    }
    // writeParcelable records the class name before the contents, or a null marker, so a null
    // style survives the round trip; the reader needs a class loader to find that class.
    parcel.writeParcelable(productWidgetStyle, flags)
    parcel.writeString(deliveryCollectingChargeTitle)
    parcel.writeString(deliveryCollectingDistanceTitle)
    parcel.writeString(deliveryCollectingTitle)
    parcel.writeString(deliveryFeeTitle)
    parcel.writeString(pickupCollectingTitle)
    parcel.writeString(pickupCollectingChargeTitle)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AppearanceThemeModel> = object : Parcelable.Creator<AppearanceThemeModel> {
      // readParcelable with only a ClassLoader is deprecated from Android API 33 in favour of the
      // typed overload.
      @Suppress("DEPRECATION")
      override fun createFromParcel(parcel: Parcel): AppearanceThemeModel {
        // Arguments are read in writeToParcel's order. The third reads the presence int and, only
        // when it is non-zero, a second int, where any non-zero value means true.
        return AppearanceThemeModel(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readParcelable(ProductWidgetStyleModel::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )
      }

      override fun newArray(size: Int): Array<AppearanceThemeModel?> {
        return arrayOfNulls(size)
      }
    }
  }
}

/**
 * How product cards look: theme, image proportions (aspectRatio "W:H" for custom), corners and
 * image background colour.
 */
@Parcelize
data class ProductWidgetStyleModel(
    @SerializedName("theme") val theme: String? = null,
    @SerializedName("imageProportions") val imageProportions: String? = null,
    @SerializedName("aspectRatio") val aspectRatio: String? = null,
    @SerializedName("corners") val corners: String? = null,
    @SerializedName("background") val background: String? = null
) : Parcelable
