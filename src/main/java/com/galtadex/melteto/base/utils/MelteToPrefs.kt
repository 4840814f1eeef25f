package com.galtadex.melteto.base.utils

import com.galtadex.melteto.MelteToApplication
import com.galtadex.melteto.model.cartModels.CartInfo
import com.galtadex.melteto.model.userModels.UserSecureData
import com.pixplicity.easyprefs.library.Prefs

import io.melteto.models.models.userModels.AddressModel

/**
 * The app's saved values, in EasyPrefs (set up by MelteToApplication). Objects are kept as JSON.
 * Read as properties; getUserSecureData, the last searches and the setters that take no property
 * form are functions.
 */
object MelteToPrefs {

    private const val ACCESS_TOKEN = "access_token"
    private const val USER_SECURE_DATA = "user_secure_data"
    private const val GUEST_MODE = "guest_mode"
    private const val CART_INFO = "cart_info"
    private const val LAST_SELECTED_MODE = "last_selected_mode"
    private const val LAST_SELECTED_ADDRESS = "last_selected_address"
    private const val LAST_SELECTED_STORE_ID = "last_selected_store_id"
    private const val RELATED_ORDER_ADDRESS = "related_order_address"
    private const val LAST_SEARCHES = "last_searches_"

    /** Null while signed out; AuthenticationActivity sets it on sign-in. */
    var accessToken: String?
        get() = Prefs.getString(ACCESS_TOKEN, null)
        set(value) = Prefs.putString(ACCESS_TOKEN, value)

    val guestMode: Boolean
        get() = Prefs.getBoolean(GUEST_MODE, false)

    var cartInfo: CartInfo?
        get() = read(CART_INFO, CartInfo::class.java)
        set(value) = write(CART_INFO, value)

    var lastSelectedMode: String?
        get() = Prefs.getString(LAST_SELECTED_MODE, null)
        set(value) = Prefs.putString(LAST_SELECTED_MODE, value)

    var lastSelectedAddress: AddressModel?
        get() = read(LAST_SELECTED_ADDRESS, AddressModel::class.java)
        set(value) = write(LAST_SELECTED_ADDRESS, value)

    fun getUserSecureData(): UserSecureData? = read(USER_SECURE_DATA, UserSecureData::class.java)

    fun setUserSecureData(data: UserSecureData?) = write(USER_SECURE_DATA, data)

    fun setLastSelectedStoreId(storeId: String?) = Prefs.putString(LAST_SELECTED_STORE_ID, storeId)

    fun getLastSelectedStoreId(): String? = Prefs.getString(LAST_SELECTED_STORE_ID, null)

    fun setRelatedOrderAddress(address: LastSelectedOrderAddress) = write(RELATED_ORDER_ADDRESS, address)

    /** Kept per user id; a null id has a list of its own. */
    fun getLastSearches(userId: String?): Set<String>? =
        Prefs.getStringSet(LAST_SEARCHES + userId, null)

    fun setLastSearches(userId: String?, searches: Set<String>) =
        Prefs.putStringSet(LAST_SEARCHES + userId, searches)

    private fun <T> read(key: String, type: Class<T>): T? =
        Prefs.getString(key, null)?.let { MelteToApplication.gson.fromJson(it, type) }

    private fun write(key: String, value: Any?) {
        if (value == null) Prefs.remove(key) else Prefs.putString(key, MelteToApplication.gson.toJson(value))
    }
}
