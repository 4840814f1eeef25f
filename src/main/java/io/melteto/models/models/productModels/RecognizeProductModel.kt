/*
 * Holds a product in the form the cart keeps, made java.io.Serializable so whole objects and lists
 * of them can be serialized. The category, settings and modification types here are Serializable
 * too, because Java serialization throws on a field value that is not. quantityInCart is a
 * BigDecimal for exact counts, while the full and requested quantities are Doubles. productModel
 * converts back through toProductModel, and ProductModel.recognizeProductModel builds a new
 * instance of this class on every read.
 */
package io.melteto.models.models.productModels

import com.google.gson.annotations.SerializedName

import io.melteto.models.utils.ProductRecognizeModelToProductModel.toProductModel

import java.io.Serializable
import java.math.BigDecimal

/**
 * A product as the cart and the counters hold it. Serializable, since CartInfo keeps a list of
 * them.
 */
data class RecognizeProductModel(
    @SerializedName("id") val id: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("price") val price: String? = null,
    @SerializedName("priceUnits") var priceUnits: String? = null,
    @SerializedName("selectedPriceUnits") var selectedPriceUnits: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("volume") val volume: String? = null,
    @SerializedName("volumeUnits") val volumeUnits: String? = null,
    @SerializedName("generatedIngredients") val generatedIngredients: String? = null,
    @SerializedName("hasModifications") val hasModifications: Boolean = false,
    @SerializedName("showModificationIcon") val showModificationIcon: Boolean? = null,
    @SerializedName("modificationIcon") val modificationIcon: String? = null,
    @SerializedName("quantityInPack") val quantityInPack: Int? = null,
    @SerializedName("quantityInCart") var quantityInCart: BigDecimal = BigDecimal.ZERO,
    @SerializedName("quantityFullInCart") var quantityFullInCart: Double = 0.0,
    @SerializedName("requestedItemsQuantity") var requestedItemsQuantity: Double = 0.0,
    @SerializedName("category") val category: RecognizeCategoryModel? = null,
    @SerializedName("brandTitle") val brandTitle: String? = null,
    @SerializedName("discount") val discount: DiscountModel? = null,
    @SerializedName("discountModel") val discountModel: DiscountModel? = null,
    @SerializedName("settings") val settings: RecognizeSettingsModel? = null,
    @SerializedName("modification") val modification: RecognizeModificationModel? = null,
    @SerializedName("currency") var currency: String? = null,
    @SerializedName("currencySymbol") var currencySymbol: String? = null,
    @SerializedName("suggestTitle") var suggestTitle: String? = null
) : Serializable {

    // The same product as a new ProductModel (see ProductRecognizeModelToProductModel)
    val productModel: ProductModel
        get() = toProductModel()
}

/**
 * Only a category's id and title, the two fields ProductModel.recognizeProductModel copies from
 * ObjectModel.
 */
data class RecognizeCategoryModel(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null
) : Serializable

/**
 * A flat, Serializable form of SettingsModel: the qty group becomes the quantity fields and the
 * weight group becomes the weight fields, all left as strings. ProductModel.recognizeProductModel
 * fills it by position, so the field order matters.
 */
data class RecognizeSettingsModel(
    @SerializedName("approxWeight") val approxWeight: String? = null,
    @SerializedName("quantityInitial") val quantityInitial: String? = null,
    @SerializedName("quantityMax") val quantityMax: String? = null,
    @SerializedName("quantityMin") val quantityMin: String? = null,
    @SerializedName("quantityStep") val quantityStep: String? = null,
    @SerializedName("weightInitial") val weightInitial: String? = null,
    @SerializedName("weightMax") val weightMax: String? = null,
    @SerializedName("weightMin") val weightMin: String? = null,
    @SerializedName("weightStep") val weightStep: String? = null
) : Serializable

// The chosen modification of a cart line
data class RecognizeModificationModel(
    @SerializedName("id") val id: String? = null
) : Serializable
