/*
 * A screen for choosing an address that is started for a result with startForResult. onCreate
 * titles the toolbar, fills the field from the launch extra and wires the find button. The button
 * runs the Geocoder lookup inside the click handler, on the main thread, and either shows a toast
 * or finishes with the found place.
 */
package com.galtadex.melteto.presentation.select_address

import android.app.Activity
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.galtadex.melteto.R
import com.galtadex.melteto.data.ItemAddress
import com.galtadex.melteto.databinding.ToolbarLayoutBackBinding
import com.galtadex.melteto.ui.base.BaseActivityNew

import java.io.IOException
import java.util.Locale

/**
 * Picks an address: the user types it (the String extra "Address" fills it in first), Android's
 * Geocoder finds its place, and the screen returns RESULT_OK with an ItemAddress under "address".
 * Back returns RESULT_CANCELED.
 */
class ChangeLocationActivity : BaseActivityNew() {

    companion object {
        /**
         * The caller gets the answer in its onActivityResult under requestCode. When address is
         * null, getStringExtra returns null and the field starts empty.
         */
        fun startForResult(activity: Activity, requestCode: Int, address: String? = null) {
            @Suppress("DEPRECATION")
            activity.startActivityForResult(
                Intent(activity, ChangeLocationActivity::class.java).putExtra("Address", address),
                requestCode
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_location)
        val toolbar = ToolbarLayoutBackBinding.bind(findViewById(R.id.toolbar))
        toolbar.pageLabelToolbarTextView.text = getString(R.string.change_location)
        toolbar.backImageView.setOnClickListener { onBackPressed() }

        val addressEditText = findViewById<EditText>(R.id.address_edit_text)
        addressEditText.setText(intent.getStringExtra("Address"))
        findViewById<View>(R.id.find_address_button).setOnClickListener {
            val text = addressEditText.text.toString()
            // At most one match is asked for. A null or empty list, or an IOException from the
            // geocoding service, all end as null and lead to the same "not found" toast.
            val place = try {
                @Suppress("DEPRECATION")
                Geocoder(this, Locale.getDefault()).getFromLocationName(text, 1)?.firstOrNull()
            } catch (e: IOException) {
                null
            }
            if (place == null) {
                Toast.makeText(this, R.string.address_not_found, Toast.LENGTH_SHORT).show()
            } else {
                // If the place has no first address line, the typed text labels it. For example,
                // typing "Main st 5" and getting coordinates but no line gives ItemAddress("Main
                // st 5", lat, lng).
                val address = ItemAddress(place.getAddressLine(0) ?: text, place.latitude, place.longitude)
                // The result key is lowercase "address", unlike the launch key "Address".
                setResult(RESULT_OK, Intent().putExtra("address", address))
                finish()
            }
        }
    }
}
