package io.melteto.kiosk.ui.activities.home.productsList

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import io.melteto.kiosk.shared.helpers.CurrencyLocalHelper
import io.melteto.models.models.productModels.ProductModel
import io.melteto.product.ProductDiscountHelper

import java.text.NumberFormat

/**
 * A product's discount: its title and what the discount gives. Takes the arguments of the store
 * app's discount dialog ("model", "ProductId", "StoreModel", "StoreSettingsModel"); the kiosk
 * shows the product it was handed ("model").
 */
class DiscountedProductDetailsFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val model = requireArguments().getParcelable<ProductModel>("model")!!
        return AlertDialog.Builder(requireContext())
            .setTitle(model.title)
            .setMessage(
                ProductDiscountHelper.getDiscountText(
                    requireContext(), NumberFormat.getCurrencyInstance(CurrencyLocalHelper.currencyLocale), model
                )
            )
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
