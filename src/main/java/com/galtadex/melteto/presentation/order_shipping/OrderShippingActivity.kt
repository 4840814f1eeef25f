/*
 * Collects the shipping contact details for the current cart and hands them to
 * OrderShippingViewModel. onCreate fills the header from MelteToPrefs.cartInfo and a stored store
 * color, sets up the phone field with PhoneNumberKit, asks the view model to load data through a
 * Geocoder, and observes two streams: one fills the address and contact fields, the other opens
 * OrderShippingDetailsActivity on NavigateNext. The apply button checks the inputs and then calls
 * setCartOrderShippingInfo. Address changes come back through onActivityResult under request codes
 * 13 and 100. A result from the details screen closes this screen when it asks for pickup.
 */
package com.galtadex.melteto.presentation.order_shipping

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Geocoder
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lokalise.sdk.LokaliseContextWrapper
import com.pixplicity.easyprefs.library.Prefs
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.DialogUtils
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.base.utils.isValidPhone
import com.galtadex.melteto.base.views.components.DynamicResources
import com.galtadex.melteto.data.ItemAddress
import com.galtadex.melteto.model.orderModels.OrderShippingState
import com.galtadex.melteto.model.orderModels.SavedAddressModel
import com.galtadex.melteto.presentation.order_shipping_details.OrderShippingDetailsActivity
import com.galtadex.melteto.presentation.select_address.ChangeLocationActivity
import com.galtadex.melteto.shoping_basket.views.activity.PickReplacementActivity
import com.galtadex.melteto.shoping_basket.views.activity.SavedAddressesActivity
import com.galtadex.melteto.utility.data.DataState
import com.galtadex.melteto.utility.data.Event
import me.ibrahimsn.lib.PhoneNumberKit
import java.util.ArrayList
import java.util.Locale

class OrderShippingActivity : AppCompatActivity() {

    private lateinit var viewModel: OrderShippingViewModel
    /**
     * Request code for SavedAddressesActivity, matched again in onActivityResult.
     */
    private val requestSavedAddress = 100
    /**
     * Read once, when the activity instance is built, so a later change to guestMode is not seen
     * by this instance.
     */
    private val isGuestMode = MelteToPrefs.guestMode

    companion object {
        /**
         * Launches with no extras, because the screen takes its data from prefs and the view
         * model.
         */
        fun start(context: Context){
            context.startActivity(
                Intent(
                    context,
                    OrderShippingActivity::class.java
                )
            )
        }
    }

    /**
     * Wraps the base context with Lokalise, so string lookups in this activity go through that
     * wrapper.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LokaliseContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_order_shipping)

        findViewById<TextView>(R.id.pageLabelToolbarTextView).text = getString(R.string.shipping)

        findViewById<View>(R.id.backImageView).setOnClickListener {
            onBackPressed()
        }

        //Store color
        val baseColor = "#ff6325"
        // The stored value may be missing, empty or the literal text "null", and each of these
        // falls back to the base color.
        var colorString = Prefs.getString("pref_app_base_store_color", baseColor)
        if (colorString.isNullOrEmpty() || colorString == "null") colorString = baseColor
        // Starts from the base color, so a stored string that Color.parseColor rejects leaves the
        // base color in place.
        var finalColor = Color.parseColor(baseColor)
        try {
            finalColor = Color.parseColor(colorString)
        } catch (e: Exception) {}
        findViewById<LinearLayout>(R.id.groupTitleLayout)?.setBackgroundColor(finalColor)

        findViewById<TextView>(R.id.groupTitleTextView)?.let {
            val cartInfo = MelteToPrefs.cartInfo
            it.text = cartInfo?.storeTitle
        }

        val cartInfo = MelteToPrefs.cartInfo
        // With no cart info the count is 0. With three temporary products, the plural form for 3
        // is appended after "3 ".
        val count = cartInfo?.temporaryProducts?.size ?: 0

        findViewById<TextView>(R.id.groupPriceTextView)?.let {
            it.text = "$count ${resources.getQuantityString(R.plurals.item, count)}"
        }


        val pickReplacementButton = findViewById<Button>(R.id.pickReplacementButton)
        val applyOptionButton = findViewById<Button>(R.id.applyThisOptionForAllMarketButton)
        val addressLine1 = findViewById<TextView>(R.id.addressLine1)
        val address2Edittext = findViewById<EditText>(R.id.address2Edittext)
        val firstNameEdittext = findViewById<EditText>(R.id.firstNameEdittext)
        val lastNameEdittext = findViewById<EditText>(R.id.lastNameEdittext)
        val emailEdittext = findViewById<EditText>(R.id.emailEdittext)
        val phoneTextField = findViewById<TextInputLayout>(R.id.phone_text_field)
        val phoneEditText = findViewById<TextInputEditText>(R.id.phone_edit_text)
        val deliveryInstructionsEdittext = findViewById<EditText>(R.id.deliveryInstructionsEdittext)
        val layoutLoading = findViewById<View>(R.id.layout_loading_shipping)
        val addressSavedButton = findViewById<View>(R.id.addressImageView)



        //Let's customize phone input field
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // networkCountryIso can be empty when no mobile network is known. That empty region then
        // goes to PhoneNumberKit unchanged.
        val region = telephonyManager.networkCountryIso

        val phoneNumberKit = PhoneNumberKit(this)
        phoneNumberKit.attachToInput(phoneTextField, region)
        val country = phoneNumberKit.getCountry(region)
        phoneEditText.setText(country?.countryCode?.toString() ?: "")
        phoneNumberKit.setupCountryPicker(this)

        // Either branch replaces the country code written above: a saved customer phone number
        // wins, and otherwise the country code is written again.
        if (!cartInfo?.customerPhoneNumber.isNullOrEmpty()) {
            phoneEditText.setText(MelteToPrefs.cartInfo?.customerPhoneNumber)
        }else{
            val country = phoneNumberKit.getCountry(region)
            phoneEditText.setText(country?.countryCode?.toString() ?: "")
        }


        //style pick replacements button
        pickReplacementButton.background = DynamicResources.getShapeDrawable(R.drawable.bg_pick_replacement_button,this)
        pickReplacementButton?.setOnClickListener {
            startActivity(Intent(this, PickReplacementActivity::class.java))
        }

        // The chosen saved address comes back under request code requestSavedAddress and is read
        // in onActivityResult.
        addressSavedButton?.setOnClickListener {
            startActivityForResult(Intent(this, SavedAddressesActivity::class.java), requestSavedAddress)
        }


        //style apply this option for all market button
        applyOptionButton?.background = DynamicResources.getGradientDrawable(R.drawable.bg_button,this)

        // The provider keeps the same view model across configuration changes, but getData runs on
        // every onCreate, including after rotation.
        viewModel = ViewModelProvider(this)[OrderShippingViewModel::class.java]
        viewModel.getData(
            geocoder = Geocoder(this, Locale.getDefault())
        )

        //Subscribe to state
        viewModel.subscribeToDataState().observe(
            this     ,{ state: DataState<OrderShippingState> ->
                state.data?.let { event: Event<OrderShippingState> ->
                    event.getContentIfNotHandled()?.let {

                        // Fields are written only when getContentIfNotHandled yields content, and
                        // a null address becomes an empty string.
                        addressLine1.text = it.address1 ?: ""

                        // In guest mode only the first address line is filled, and the name, email
                        // and second address line keep what the user typed.
                        if (!isGuestMode){
                            address2Edittext.setText(it.address2 ?: "")
                            firstNameEdittext.setText(it.firstName ?: "")
                            lastNameEdittext.setText(it.lastName ?: "")
                            emailEdittext.setText(it.email ?: "")
                        }

                    }
                }
                // Both observers toggle the same loading overlay, so the latest emission from
                // either stream decides whether it is visible.
                if (state.loading){
                    layoutLoading.visibility = View.VISIBLE
                }else{
                    layoutLoading.visibility = View.GONE
                }
        })

        // The launcher is registered during onCreate, as the Activity Result API needs it to be
        // before the activity is started. Only RESULT_OK with requestPickup set to true finishes
        // this screen, and any other outcome leaves it open.
        val navigateNext = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
               val requestPickup = result.data?.getBooleanExtra("requestPickup", false) ?: false

                if(requestPickup) finish()

            }
        }

        //Subscribe to event
        viewModel.subscribeToEvent().observe(
            this     ,{ state: DataState<ShippingEvent> ->
                state.data?.let { event: Event<ShippingEvent> ->
                    event.getContentIfNotHandled()?.let {

                        when(it){
                            is ShippingEvent.NavigateNext -> {

                            // The extras are read from the fields when the event arrives, not from
                            // the values passed to setCartOrderShippingInfo. Only name, email and
                            // phone are sent, without the second address line or the delivery
                            // instructions.
                            val intent = Intent(
                                this,OrderShippingDetailsActivity::class.java
                            ).putExtra("firstName", firstNameEdittext.text.toString())
                            .putExtra("lastName", lastNameEdittext.text.toString())
                            .putExtra("email", emailEdittext.text.toString())
                            .putExtra("phoneNumber", phoneEditText.text.toString())

                            navigateNext.launch(intent)

                            }
                        }
                    }
                }
                // Consume the message event without showing it
                state.message?.let { event: Event<String> ->
                    event.getContentIfNotHandled()?.let {

                    }
                }
                // Same overlay handling as the state stream, so a loading flag from either one
                // shows or hides it.
                if (state.loading){
                    layoutLoading.visibility = View.VISIBLE
                }else{
                    layoutLoading.visibility = View.GONE
                }
        })

        applyOptionButton.setOnClickListener {

            val phoneNumber = phoneEditText.text.toString()
            val email = emailEdittext.text.toString()
            val firstName = firstNameEdittext.text.toString()
            val lastName = lastNameEdittext.text.toString()
            val address2 = address2Edittext.text.toString()
            val deliveryInstruction = deliveryInstructionsEdittext.text.toString()

            // The replacement list is passed empty from this screen, and nothing from
            // PickReplacementActivity is read back here.
            val selectedReplacementList: List<String> = ArrayList()

            // Checks run in the order first name, email, phone, and the first empty one shows a
            // dialog and stops. Last name, the second address line and delivery instructions are
            // optional.
            if (firstName.isEmpty()){
                DialogUtils.createDialogWithOkButton("",getString(R.string.input_first_name), this)
                return@setOnClickListener
            }
            if (email.isEmpty()){
                DialogUtils.createDialogWithOkButton("",getString(R.string.input_email), this)
                return@setOnClickListener
            }
            // A field that holds only the prefilled country code is not empty, so it passes this
            // check and is judged by isValidPhone.
            if (phoneNumber.isEmpty()){
                DialogUtils.createDialogWithOkButton("",getString(R.string.input_phone_number), this)
                return@setOnClickListener
            }

            // Only this failure calls show on the returned dialog, and the function returns
            // without reaching the view model.
            if (!phoneNumber.isValidPhone(this)) {
               val dialog = DialogUtils.createDialogWithOkButton(
                    getString(R.string.phone_number),
                    getString(R.string.please_check_phone),
                    this
                )
                dialog?.show()
                return@setOnClickListener
            }

            // Arguments are positional, with last name before first name, so reordering the values
            // here would silently swap fields.
            viewModel.setCartOrderShippingInfo(phoneNumber, email, lastName, firstName, address2, deliveryInstruction, selectedReplacementList)
        }

        addressLine1.setOnClickListener {
            // Request code 13 must match the check in onActivityResult. It has to differ from
            // requestSavedAddress (100), because both results arrive in the same method.
            ChangeLocationActivity.startForResult(this, 13)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK without an "address" extra passes null to setAddressData. Results under
        // other request codes skip this block.
        if (requestCode == 13) {
            if (resultCode == Activity.RESULT_OK) {
                val itemAddress: ItemAddress? = data?.getSerializableExtra("address") as ItemAddress?
                viewModel.setAddressData(itemAddress)
            }
        }

        //Update address Field
        if (requestCode == requestSavedAddress && resultCode == Activity.RESULT_OK) {
            // A missing or null saved address is ignored, so the current address stays unchanged.
            val result = data?.getParcelableExtra<SavedAddressModel>("result")
            if (result!=null) viewModel.selectAddress(result)
        }

    }

}
