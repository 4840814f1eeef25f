/*
 * Store settings read from JSON by Gson; @Parcelize supplies the Parcelable code for both classes,
 * so each nested model must be a type Parcelize can write.
 */
package io.melteto.models.models.storeModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * A store's settings: theme, header, currency and whether modifications are shown.
 */
@Parcelize
data class StoreSettingsModel(
    @SerializedName("appearanceTheme") val appearanceTheme: AppearanceThemeModel? = null,
    @SerializedName("appearanceHeader") val appearanceHeader: AppearanceHeaderModel? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("modification") val modification: ModificationSettingsModel? = null
) : Parcelable

/**
 * A missing show field leaves the default false.
 */
@Parcelize
data class ModificationSettingsModel(
    @SerializedName("show") val show: Boolean = false
) : Parcelable
