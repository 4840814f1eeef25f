// Stands in for PhoneNumberKit (me.ibrahimsn.lib, com.github.ibrahimsn98:PhoneNumberKit), which no registry we reach
// serves. It keeps the phone field to "+" and digits, and its country picker is a plain list dialog of libphonenumber's
// regions (with a filter box when searchEnabled) that puts "+<dialing code>" in the field. Dialing codes come from
// com.googlecode.libphonenumber.
package me.ibrahimsn.lib

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

/** A region and its dialing code, for example ("us", 1, "United States"). */
data class Country(val iso2: String, val countryCode: Int, val name: String) {
    override fun toString() = "$name (+$countryCode)"
}

class PhoneNumberKit(private val context: Context) {

    private val util = PhoneNumberUtil.getInstance()
    private var input: TextInputLayout? = null

    /** Keeps the field's text to "+" and its digits ("" when there are none). */
    fun attachToInput(input: TextInputLayout, defaultCountry: String) {
        this.input = input
        input.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val digits = s.filter { it.isDigit() }
                val text = if (digits.isEmpty()) "" else "+$digits"
                if (text != s.toString()) s.replace(0, s.length, text)
            }
        })
    }

    /** The region's dialing code, or null for an unknown region. */
    fun getCountry(countryIso: String): Country? {
        val iso = countryIso.uppercase(Locale.ROOT)
        val code = util.getCountryCodeForRegion(iso)
        return if (code == 0) null else Country(iso.lowercase(Locale.ROOT), code, Locale("", iso).displayCountry)
    }

    /** The attached field's start icon opens the picker; a picked country puts "+<code>" in the field. */
    fun setupCountryPicker(
        activity: AppCompatActivity,
        itemLayout: Int = android.R.layout.simple_list_item_1,
        searchEnabled: Boolean = false
    ) {
        val field = input ?: return
        field.setStartIconDrawable(android.R.drawable.arrow_down_float)
        field.setStartIconOnClickListener {
            val countries = util.supportedRegions.mapNotNull { getCountry(it) }.sortedBy { it.name }
            val adapter = ArrayAdapter(activity, itemLayout, countries)
            val builder = AlertDialog.Builder(activity).setAdapter(adapter) { _, which ->
                field.editText?.setText("+${adapter.getItem(which)?.countryCode}")
            }
            if (searchEnabled) {
                builder.setCustomTitle(EditText(activity).apply {
                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                        override fun afterTextChanged(s: Editable) = adapter.filter.filter(s)
                    })
                })
            }
            builder.show()
        }
    }
}
