/*
 * Checks that toProductModel turns one fully filled RecognizeProductModel into a ProductModel. The
 * test reads each mapped field back in a few grouped list comparisons, so a single failure shows
 * every value in that group. The groups cover plain fields, flags, cart quantities, category and
 * brand, discount and settings.
 */
package io.melteto.models.utils

import io.melteto.models.models.productModels.DiscountModel
import io.melteto.models.models.productModels.RecognizeCategoryModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.productModels.RecognizeSettingsModel
import io.melteto.models.utils.ProductRecognizeModelToProductModel.toProductModel
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

class ProductRecognizeModelToProductModelTest {

    @Test
    fun recognisedProductBecomesAProductModelWithItsValues() {
        val product = RecognizeProductModel(
            id = "42", image = "img", price = "4.99", priceUnits = "lb", title = "Apples", volume = "500",
            volumeUnits = "g", generatedIngredients = "apple", hasModifications = true, showModificationIcon = true,
            modificationIcon = "icon", quantityInPack = 6, quantityInCart = BigDecimal("2"), quantityFullInCart = 2.5,
            category = RecognizeCategoryModel("9", "Fruit"), brandTitle = "Farm",
            discount = DiscountModel(true, "Deal", "sale", "s", "f", "7", "1.5"), discountModel = DiscountModel(type = "gift"),
            settings = RecognizeSettingsModel("0.5", "1", "10", "1", "1", "0.5", "5", "0.25", "0.25")
        )

        val model = product.toProductModel()

        // The expected list shows how some source values fan out. priceUnits "lb" fills both
        // priceUnits and priceUnitsLocalize. price "4.99" also becomes salePrice. volumeUnits "g"
        // fills both volume unit fields. Generated ingredients land in ingredients, and the Int
        // quantityInPack 6 arrives as the string "6".
        assertEquals(listOf("42", "img", "4.99", "lb", "lb", "4.99", "Apples", "500", "g", "g", "apple", "icon", "6"),
            listOf(model.id, model.image, model.price, model.priceUnits, model.priceUnitsLocalize, model.salePrice, model.title,
                model.volume, model.volumeUnits, model.volumeUnitsLocalize, model.ingredients, model.modificationIcon, model.qtyInPack))
        assertEquals(listOf(true, true), listOf(model.hasModifications, model.showModification))
        // The cart holds strings: BigDecimal("2") is expected as "2" and the Double 2.5 as "2.5".
        assertEquals(listOf("2", "2.5"), listOf(model.cart?.quantity, model.cart?.quantityFull))
        // Only an id and a title are given to the category, so its image is expected to be null.
        assertEquals(listOf("9", "Fruit", null, "Farm"), listOf(model.category?.id, model.category?.title, model.category?.image, model.brand?.title))
        // The Boolean true is expected as the Int 1 in exist. discountType takes "gift" from
        // discountModel, not "sale" from discount.
        assertEquals(listOf<Any?>(1, "Deal", "sale", "s", "f", "7", "1.5", "gift"),
            model.discount!!.run { listOf(exist, title, type, start, finish, storeId, value, model.discountType) })
        // The flat positional settings are expected to split as follows: approxWeight first, then
        // quantity initial, max, min and step, then weight initial, max, min and step.
        assertEquals(listOf("0.5", "1", "10", "1", "1", "0.5", "5", "0.25", "0.25"),
            model.settings!!.run { listOf(approxWeight, qty?.initial, qty?.max, qty?.min, qty?.step, weight?.initial, weight?.max, weight?.min, weight?.step) })
    }
}
