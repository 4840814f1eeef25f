/*
 * Holds one store's data as decoded from JSON through Gson's SerializedName keys, and lets Android
 * pass it between components as a Parcelable. writeToParcel flattens every constructor property in
 * a fixed order, and Creator.createFromParcel reads them back in exactly that order to rebuild the
 * object through the constructor. The two methods therefore form one format: adding, removing or
 * moving a property must change both in step. Nullable objects, numbers and booleans are preceded
 * by an int flag, 0 for null and 1 for present, while nested models write themselves and are read
 * back through their own CREATOR.
 */
package io.melteto.models.models.storeModels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The data class generates equals, hashCode, toString and copy from these constructor properties
 * only, so mutable ones such as isSelected, isFavorite and adapterPosition also take part in
 * equality.
 */
data class StoreModel(
    @SerializedName("appearanceHeader") var appearanceHeader: AppearanceHeaderModel? = null,
    @SerializedName("id") val id: String?,
    @SerializedName("logo") val logo: String?,
    @SerializedName("mobileListLogo") val mobileListLogo: String?,
    @SerializedName("mobileHeaderLogo") val mobileHeaderLogo: String?,
    @SerializedName("mobileHeaderBgImage") val mobileHeaderBgImage: String?,
    @SerializedName("card_background") val card_background: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("address") var address: String?,
    @SerializedName("email") var email: String?,
    @SerializedName("phones") var phones: List<String>?,
    @SerializedName("latitude") val latitude: String?,
    @SerializedName("longitude") val longitude: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("availability") val availability: List<String>?,
    @SerializedName("type") val type: StoreTypeModel?,
    @SerializedName("deliveryInfo") val deliveryInfo: String?,
    @SerializedName("hideStoreAddress") val hideStoreAddress: String?,
    @SerializedName("appearanceTheme") var appearanceTheme: AppearanceThemeModel?,
    @SerializedName("minimumOrderTotalPrice") val minimumOrderTotalPrice: String?,
    @SerializedName("isPickupAvailable") val isPickupAvailable: Int,
    @SerializedName("isDeliveryAvailable") val isDeliveryAvailable: Int,
    @SerializedName("isShippingAvailable") val isShippingAvailable: Int,
    @SerializedName("workPeriods") val workPeriods: List<WorkPeriodModel>? = null,
    @SerializedName("partner") val partner: PartnerModel?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("distance") val distance: Double?,
    @SerializedName("currencySymbol") val currencySymbol: String?,
    @SerializedName("adapterPosition") var adapterPosition: Int? = null,
    @SerializedName("availableModes") val availableModes: ArrayList<String>?,
    @SerializedName("is_favorite") var isFavorite: Boolean?,
    var isSelected: Boolean?,
    val deliveryRegions: List<DeliveryRegionModel>? = null
) : Parcelable {

  // Filled by Gson; a missing value reads as false
  var hasSale: Boolean? = null
    get() = field ?: false
    // Outside code cannot assign it and only reads it through the getter above.
    private set

  var hasFeatured: Boolean? = null
    get() = field ?: false
    private set

  var hasSeasonal: Boolean? = null
    get() = field ?: false
    private set

  // This and the three flags above are declared in the class body, so they are left out of equals,
  // copy and the parcel written below. A StoreModel rebuilt by Creator starts with storeSettings
  // null, and the flags read as false.
  var storeSettings: StoreSettingsModel? = null

  override fun describeContents(): Int {
    // Zero declares no special contents such as file descriptors.
    return 0
  }

  // Parcel has no keys, only position, so createFromParcel must read values in this same order. A
  // single mismatch shifts every later read.
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Write to parcel

    // appearanceHeader
    if (appearanceHeader == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      // The !! is needed because appearanceHeader is a var, so the compiler cannot smart-cast it
      // after the null check. The val type further down smart-casts and needs none.
      appearanceHeader!!.writeToParcel(parcel, flags)
    }

    // id
    parcel.writeString(id)

    // logo
    parcel.writeString(logo)

    // mobileListLogo
    parcel.writeString(mobileListLogo)

    // mobileHeaderLogo
    parcel.writeString(mobileHeaderLogo)

    // mobileHeaderBgImage
    parcel.writeString(mobileHeaderBgImage)

    // card_background
    parcel.writeString(card_background)

    // title
    parcel.writeString(title)

    // description
    parcel.writeString(description)

    // address
    parcel.writeString(address)

    // email
    parcel.writeString(email)

    // phones
    parcel.writeStringList(phones)

    // latitude
    parcel.writeString(latitude)

    // longitude
    parcel.writeString(longitude)

    // status
    parcel.writeString(status)

    // availability
    parcel.writeStringList(availability)

    // type
    if (type == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      type.writeToParcel(parcel, flags)
    }

    // deliveryInfo
    parcel.writeString(deliveryInfo)

    // hideStoreAddress
    parcel.writeString(hideStoreAddress)

    // appearanceTheme
    if (appearanceTheme == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      appearanceTheme!!.writeToParcel(parcel, flags)
    }

    // minimumOrderTotalPrice
    parcel.writeString(minimumOrderTotalPrice)

    // isPickupAvailable
    parcel.writeInt(isPickupAvailable)

    // isDeliveryAvailable
    parcel.writeInt(isDeliveryAvailable)

    // isShippingAvailable
    parcel.writeInt(isShippingAvailable)

    // workPeriods
    if (workPeriods == null) {
      parcel.writeInt(0)
    } else {
      // The layout is the flag, then the size, then each item. For two periods the parcel gets 1,
      // 2, item, item, and the reader uses the size to know how many items to pull.
      parcel.writeInt(1)
      // Write list size
      parcel.writeInt(workPeriods.size)
      // Write individual items
      for (workPeriod in workPeriods) {
        workPeriod.writeToParcel(parcel, flags)
      }
    }

    // partner
    if (partner == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      partner.writeToParcel(parcel, flags)
    }

    // currency
    parcel.writeString(currency)

    // distance
    if (distance == null) {
      parcel.writeInt(0)
    } else {
      // A raw double has no null, so the flag is what marks a missing distance. A distance of 2.5
      // is written as 1 then 2.5.
      parcel.writeInt(1)
      parcel.writeDouble(distance)
    }

    // currencySymbol
    parcel.writeString(currencySymbol)

    // adapterPosition
    if (adapterPosition == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      // The !! is needed for the same reason as appearanceHeader: a mutable property does not
      // smart-cast.
      parcel.writeInt(adapterPosition!!)
    }

    // availableModes
    parcel.writeStringList(availableModes)

    // isFavorite
    if (isFavorite == null) {
      // A Boolean goes as up to two ints. True becomes 1, 1; false becomes 1, 0; null becomes a
      // single 0.
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(if (isFavorite!!) 1 else 0)
    }

    // isSelected
    if (isSelected == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(if (isSelected!!) 1 else 0)
    }

    // deliveryRegions
    if (deliveryRegions == null) {
      // This uses the same layout as workPeriods and is the last value written, so
      // createFromParcel ends by reading it.
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      // Write list size
      parcel.writeInt(deliveryRegions.size)
      // Write individual items
      for (region in deliveryRegions) {
        region.writeToParcel(parcel, flags)
      }
    }
  }

  companion object {
    /**
     * JvmField exposes CREATOR as a real static field, the form Android looks up when it unparcels
     * this class.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<StoreModel> = Creator()
  }

  // Rebuilds a StoreModel from the layout written by writeToParcel; only the read order ties the
  // two together.
  class Creator : Parcelable.Creator<StoreModel> {
    /**
     * Each readInt() == 0 test consumes a presence flag, so the flag check must come directly
     * before the value it guards.
     */
    override fun createFromParcel(parcel: Parcel): StoreModel {
      // Read from parcel
      val appearanceHeader =
          if (parcel.readInt() == 0) null
          else AppearanceHeaderModel.CREATOR.createFromParcel(parcel)
      val id = parcel.readString()
      val logo = parcel.readString()
      val mobileListLogo = parcel.readString()
      val mobileHeaderLogo = parcel.readString()
      val mobileHeaderBgImage = parcel.readString()
      val card_background = parcel.readString()
      val title = parcel.readString()
      val description = parcel.readString()
      val address = parcel.readString()
      val email = parcel.readString()
      // createStringArrayList pairs with writeStringList and returns null when a null list was
      // written, so no extra flag is needed here.
      val phones = parcel.createStringArrayList()
      val latitude = parcel.readString()
      val longitude = parcel.readString()
      val status = parcel.readString()
      val availability = parcel.createStringArrayList()
      val type =
          if (parcel.readInt() == 0) null
          else StoreTypeModel.CREATOR.createFromParcel(parcel)
      val deliveryInfo = parcel.readString()
      val hideStoreAddress = parcel.readString()
      val appearanceTheme =
          if (parcel.readInt() == 0) null
          else AppearanceThemeModel.CREATOR.createFromParcel(parcel)
      val minimumOrderTotalPrice = parcel.readString()
      // These three availability values are plain Ints with no null flag, matching the three
      // writeInt calls.
      val isPickupAvailable = parcel.readInt()
      val isDeliveryAvailable = parcel.readInt()
      val isShippingAvailable = parcel.readInt()
      val workPeriods =
          if (parcel.readInt() == 0) null
          else {
            // The list is preallocated with the written size, and the loop then reads exactly that
            // many items, each consuming its own bytes from the parcel.
            val size = parcel.readInt()
            val list = ArrayList<WorkPeriodModel>(size)
            for (i in 0 until size) {
              list.add(
                  WorkPeriodModel.CREATOR.createFromParcel(parcel)
              )
            }
            list
          }
      val partner =
          if (parcel.readInt() == 0) null
          else PartnerModel.CREATOR.createFromParcel(parcel)
      val currency = parcel.readString()
      val distance =
          if (parcel.readInt() == 0) null
          else parcel.readDouble()
      val currencySymbol = parcel.readString()
      val adapterPosition =
          if (parcel.readInt() == 0) null
          else parcel.readInt()
      val availableModes = parcel.createStringArrayList()
      // Any nonzero int after the flag reads as true, which matches the 1 or 0 written.
      val isFavorite =
          if (parcel.readInt() == 0) null
          else parcel.readInt() != 0
      val isSelected =
          if (parcel.readInt() == 0) null
          else parcel.readInt() != 0
      val deliveryRegions =
          if (parcel.readInt() == 0) null
          else {
            val size = parcel.readInt()
            val list = ArrayList<DeliveryRegionModel>(size)
            for (i in 0 until size) {
              list.add(
                  DeliveryRegionModel.CREATOR.createFromParcel(parcel)
              )
            }
            list
          }

      // Arguments are passed by position, so their order must match the constructor's parameter
      // order as well as the read order.
      return StoreModel(
          appearanceHeader,
          id,
          logo,
          mobileListLogo,
          mobileHeaderLogo,
          mobileHeaderBgImage,
          card_background,
          title,
          description,
          address,
          email,
          phones,
          latitude,
          longitude,
          status,
          availability,
          type,
          deliveryInfo,
          hideStoreAddress,
          appearanceTheme,
          minimumOrderTotalPrice,
          isPickupAvailable,
          isDeliveryAvailable,
          isShippingAvailable,
          workPeriods,
          partner,
          currency,
          distance,
          currencySymbol,
          adapterPosition,
          availableModes,
          isFavorite,
          isSelected,
          deliveryRegions
      )
    }

    /**
     * Android uses this when it needs an array of this type; the slots start null.
     */
    override fun newArray(size: Int): Array<StoreModel?> {
      return arrayOfNulls(size)
    }
  }
}
