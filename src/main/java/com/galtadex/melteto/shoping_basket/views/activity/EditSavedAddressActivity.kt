package com.galtadex.melteto.shoping_basket.views.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.galtadex.melteto.R
import com.galtadex.melteto.base.views.components.DynamicResources
import com.galtadex.melteto.model.orderModels.SavedAddressModel

/**
 * Opened from the saved addresses in manage mode: shows the address of extra "data" (none for a
 * new one) in its fields. Save sends them to the server (the edited address keeps its id and
 * position) and closes with RESULT_OK once saved. Back closes it without a result, so the list
 * stays as it is.
 */
class EditSavedAddressActivity : AppCompatActivity() {

    private val _viewModel: SavedAddressesViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_saved_address)
        findViewById<TextView>(R.id.pageLabelToolbarTextView).setText(R.string.saved_addresses)
        findViewById<View>(R.id.backImageView).setOnClickListener { onBackPressed() }
        @Suppress("DEPRECATION")
        val address = intent.getParcelableExtra<SavedAddressModel>("data")
        address?.let {
            findViewById<EditText>(R.id.aliasEdittext).setText(it.alias)
            findViewById<EditText>(R.id.addressEdittext).setText(it.firstLine)
            findViewById<EditText>(R.id.address2Edittext).setText(it.secondLine)
            findViewById<EditText>(R.id.emailEdittext).setText(it.email)
            findViewById<EditText>(R.id.phoneEdittext).setText(it.phone)
        }
        val save = findViewById<View>(R.id.saveButton)
        save.background = DynamicResources.getGradientDrawable(R.drawable.bg_button, this)
        save.setOnClickListener {
            fun text(id: Int) = findViewById<EditText>(id).text.toString()
            _viewModel.saveAddress(SavedAddressModel(text(R.id.aliasEdittext), text(R.id.addressEdittext), text(R.id.address2Edittext),
                address?.latitude, address?.longitude, text(R.id.emailEdittext), text(R.id.phoneEdittext), address?.id))
        }
        _viewModel.getSaveAddressLiveData().observe(this) {
            setResult(RESULT_OK)
            finish()
        }
    }
}
