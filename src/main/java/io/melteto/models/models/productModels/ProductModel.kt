/*
 * Holds a product as Gson reads it from JSON and converts it to the cart's RecognizeProductModel.
 * Every field is a nullable var with a null default, so any of them may be missing and the
 * conversion allows a null for each. Most numbers stay strings here and are parsed only during
 * conversion, so bad text becomes null or zero rather than an exception. For example, qtyInPack
 * "2.5" gives 2 and "abc" gives null, while a cart quantity of "1.50" becomes BigDecimal 1.50 and
 * unparseable text becomes ZERO. LogosModel holds the extra image strings.
 */
package io.melteto.models.models.productModels

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import java.math.BigDecimal

/**
 * A product as lists and details show it. Prices, volume and quantities arrive as strings; a
 * positive salePrice means the product is on sale.
 */
@Parcelize
data class ProductModel(
    @SerializedName("id") var id: String? = null,
    @SerializedName("image") var image: String? = null,
    @SerializedName("price") var price: String? = null,
    @SerializedName("priceUnits") var priceUnits: String? = null,
    @SerializedName("priceUnitsLocalize") var priceUnitsLocalize: String? = null,
    @SerializedName("salePrice") var salePrice: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("volume") var volume: String? = null,
    @SerializedName("volumeUnits") var volumeUnits: String? = null,
    @SerializedName("volumeUnitsLocalize") var volumeUnitsLocalize: String? = null,
    @SerializedName("ingredients") var ingredients: String? = null,
    @SerializedName("hasModifications") var hasModifications: Boolean? = null,
    @SerializedName("showModification") var showModification: Boolean? = null,
    @SerializedName("modificationIcon") var modificationIcon: String? = null,
    @SerializedName("modifications") var modifications: List<ModificationModel>? = null,
    @SerializedName("qtyInPack") var qtyInPack: String? = null,
    @SerializedName("cart") var cart: CartModel? = null,
    @SerializedName("category") var category: ObjectModel? = null,
    @SerializedName("brand") var brand: BrandModel? = null,
    @SerializedName("discount") var discount: NewDiscountModel? = null,
    @SerializedName("discountType") var discountType: String? = null,
    @SerializedName("settings") var settings: SettingsModel? = null,
    @SerializedName("tags") var tags: List<TagModel>? = null,
    @SerializedName("logos") var logos: LogosModel? = null
) : Parcelable {

    /**
     * The same product as a new RecognizeProductModel, the form counters and the cart take. It
     * reverses ProductRecognizeModelToProductModel: a discount with exist 1 reads as existing.
     */
    @IgnoredOnParcel
    val recognizeProductModel: RecognizeProductModel
        get() = RecognizeProductModel(
            id = id,
            image = image,
            price = price,
            priceUnits = priceUnits,
            title = title,
            volume = volume,
            volumeUnits = volumeUnits,
            generatedIngredients = ingredients,
            hasModifications = hasModifications == true,
            showModificationIcon = showModification,
            modificationIcon = modificationIcon,
            quantityInPack = qtyInPack?.toDoubleOrNull()?.toInt(),
            quantityInCart = cart?.quantity?.toBigDecimalOrNull() ?: BigDecimal.ZERO,
            quantityFullInCart = cart?.quantityFull?.toDoubleOrNull() ?: 0.0,
            category = category?.let { RecognizeCategoryModel(it.id, it.title) },
            brandTitle = brand?.title,
            discount = discount?.let {
                // exist is an Int here but a Boolean in DiscountModel: only 1 maps to true, so 0,
                // null or any other number reads as no discount. The other six fields are passed
                // by position in DiscountModel's constructor order.
                DiscountModel(it.exist == 1, it.title, it.type, it.start, it.finish, it.storeId, it.value)
            },
            discountModel = discountType?.let { DiscountModel(type = it) },
            settings = settings?.let {
                // Flattens the nested qty and weight models into RecognizeSettingsModel's nine
                // positional fields: approxWeight, then the quantity group, then the weight group,
                // each as initial, max, min, step. A missing qty or weight gives null for its four
                // fields. Every argument is a String, so a swapped position would still compile;
                // the order must match the constructor.
                RecognizeSettingsModel(
                    it.approxWeight,
                    it.qty?.initial, it.qty?.max, it.qty?.min, it.qty?.step,
                    it.weight?.initial, it.weight?.max, it.weight?.min, it.weight?.step
                )
            }
        )
}

// Extra images of a product: the nutrition facts and any others
@Parcelize
data class LogosModel(
    @SerializedName("nutrition") val nutrition: String? = null,
    @SerializedName("additional") val additional: List<String>? = null
) : Parcelable
