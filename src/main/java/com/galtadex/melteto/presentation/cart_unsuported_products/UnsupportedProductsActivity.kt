/*
 * Shows the unsupported products in a dialog over this activity and answers the caller through the
 * activity result. The activity finishes on every way out of the dialog.
 */
package com.galtadex.melteto.presentation.cart_unsuported_products

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.galtadex.melteto.R
import com.galtadex.melteto.model.orderModels.UnsupportedItem

/**
 * Lists the cart's products the requested mode does not offer (extra "unsupportedItem"): OK answers
 * RESULT_OK, cancel (or back) RESULT_CANCELED.
 */
class UnsupportedProductsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives null, and the list is then shown empty instead of failing.
        val item = intent.getSerializableExtra("unsupportedItem") as UnsupportedItem?
        val list = ListView(this)
        // Each row shows the product's title, or its id when the title is null.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, item?.items.orEmpty().map { it.title ?: it.id })
        // Only OK sets a result; cancel and back finish without one, which the caller receives as
        // RESULT_CANCELED.
        AlertDialog.Builder(this)
            .setTitle(R.string.unsupported_products_title)
            .setView(list)
            .setPositiveButton(R.string.ok) { _, _ -> setResult(Activity.RESULT_OK); finish() }
            .setNegativeButton(R.string.cancel) { _, _ -> finish() }
            .setOnCancelListener { finish() }
            .show()
    }
}
