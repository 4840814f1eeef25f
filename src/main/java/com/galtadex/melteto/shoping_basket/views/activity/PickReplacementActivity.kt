package com.galtadex.melteto.shoping_basket.views.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.MelteToPrefs

/**
 * Opened from the checkout forms' pick-replacement button: lists the cart's products (their
 * replacements are not chosen here; the forms send none). Back closes it.
 */
class PickReplacementActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pick_replacement)
        findViewById<TextView>(R.id.pageLabelToolbarTextView).setText(R.string.checkout_pick_replacement)
        findViewById<android.view.View>(R.id.backImageView).setOnClickListener { onBackPressed() }
        findViewById<ListView>(R.id.listView).adapter = ArrayAdapter(
            this, android.R.layout.simple_list_item_1,
            MelteToPrefs.cartInfo?.temporaryProducts?.map { it.title ?: "" } ?: emptyList()
        )
    }
}
