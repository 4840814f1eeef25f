/*
 * Builds a ProductModel from a RecognizeProductModel by copying fields one to one and wrapping the
 * nested cart, category, brand, discount and settings data in new model objects. The conversion is
 * an extension function inside an object, so callers import it and call toProductModel() on a
 * RecognizeProductModel. Each call allocates a fresh ProductModel, and the source is only read,
 * never assigned to.
 */
package io.melteto.models.utils

import io.melteto.models.models.productModels.BrandModel
import io.melteto.models.models.productModels.CartModel
import io.melteto.models.models.productModels.NewDiscountModel
import io.melteto.models.models.productModels.ObjectModel
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.QtyModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.productModels.SettingsModel
import io.melteto.models.models.productModels.WeightModel

object ProductRecognizeModelToProductModel {
    fun RecognizeProductModel.toProductModel(): ProductModel {
        val productModel = ProductModel()
        productModel.id = this.id
        productModel.image = this.image
        productModel.price = this.price
        productModel.priceUnits = this.priceUnits
        // The raw and the localized unit fields get the same source value; nothing is translated
        // here.
        productModel.priceUnitsLocalize = this.priceUnits
        // salePrice starts equal to price; no discount is applied to it in this method.
        productModel.salePrice = this.price
        productModel.title = this.title
        productModel.volume = this.volume
        productModel.volumeUnits = this.volumeUnits
        productModel.volumeUnitsLocalize = this.volumeUnits
        productModel.ingredients = this.generatedIngredients
        productModel.hasModifications = this.hasModifications
        productModel.showModification = this.showModificationIcon
        productModel.modificationIcon = this.modificationIcon
        // The target stores counts as strings, so the source numbers are converted with
        // toString().
        productModel.qtyInPack = this.quantityInPack.toString()
        productModel.cart = CartModel(
            this.quantityInCart.toString(),
            this.quantityFullInCart.toString(),
        )
        // Only the category id and title are carried over, and the other four ObjectModel
        // arguments are null. A null category still yields an ObjectModel, with a null id and
        // title.
        productModel.category = ObjectModel(
            this.category?.id,
            this.category?.title,
            null,
            null,
            null,
            null,
        )
        productModel.brand = BrandModel(
            null,
            this.brandTitle,
        )
        productModel.discount = NewDiscountModel(
            if (this.discount?.exist == true) 1 else 0,
            this.discount?.title,
            this.discount?.type,
            this.discount?.start,
            this.discount?.finish,
            this.discount?.storeId,
            this.discount?.value
        )
        // discountType is read from discountModel, a separate property from the discount used
        // above.
        productModel.discountType = this.discountModel?.type
        // A null settings still produces SettingsModel, QtyModel and WeightModel objects, with
        // every value in them null.
        productModel.settings = SettingsModel(
            this.settings?.approxWeight,
            QtyModel(
                this.settings?.quantityInitial,
                this.settings?.quantityMax,
                this.settings?.quantityMin,
                this.settings?.quantityStep
            ),
            WeightModel(
                this.settings?.weightInitial,
                this.settings?.weightMax,
                this.settings?.weightMin,
                this.settings?.weightStep
            ),
        )
        return productModel
    }
}
