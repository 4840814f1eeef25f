package com.galtadex.melteto.shoping_basket.views.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galtadex.melteto.R
import com.galtadex.melteto.model.orderModels.SavedAddressModel

/**
 * Opened from the saved addresses in manage mode: shows the address of extra "data" (none for a
 * new one) in its fields. Back closes it without a result, so the list stays as it is.
 */
class EditSavedAddressActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_saved_address)
        findViewById<TextView>(R.id.pageLabelToolbarTextView).setText(R.string.saved_addresses)
        findViewById<View>(R.id.backImageView).setOnClickListener { onBackPressed() }
        @Suppress("DEPRECATION")
        intent.getParcelableExtra<SavedAddressModel>("data")?.let {
            findViewById<EditText>(R.id.aliasEdittext).setText(it.alias)
            findViewById<EditText>(R.id.addressEdittext).setText(it.firstLine)
            findViewById<EditText>(R.id.address2Edittext).setText(it.secondLine)
            findViewById<EditText>(R.id.emailEdittext).setText(it.email)
            findViewById<EditText>(R.id.phoneEdittext).setText(it.phone)
        }
    }
}
