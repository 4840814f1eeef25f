/*
 * Collects delivery details for the current cart, passes them to OrderDeliveryViewModel, and opens
 * the payment screen once the view model reports the address as saved. onCreate wires the views to
 * the view model: the address fields, a phone input with a country picker, notification
 * checkboxes, a horizontal date strip and a time-period spinner. The view model's state then fills
 * the address, name and email fields, the dates and the periods back in. Picked addresses return
 * through onActivityResult from the location picker or the saved-addresses screen and go to
 * selectAddress. All observers are registered before loadCartInfo runs at the end of onCreate.
 */
package com.galtadex.melteto.presentation.order_delivery

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.telephony.TelephonyManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lokalise.sdk.LokaliseContextWrapper
import com.pixplicity.easyprefs.library.Prefs
import com.galtadex.melteto.R
import com.galtadex.melteto.authentication.base.views.activity.AuthenticationActivity
import com.galtadex.melteto.base.utils.DialogUtils
import com.galtadex.melteto.base.utils.isValidPhone
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.base.views.components.DynamicResources
import com.galtadex.melteto.data.ItemAddress
import com.galtadex.melteto.model.orderModels.ItemDate
import com.galtadex.melteto.model.orderModels.ItemHourPeriod
import com.galtadex.melteto.model.orderModels.SavedAddressModel
import com.galtadex.melteto.presentation.order_delivery.adapter.DateAdapter
import com.galtadex.melteto.presentation.order_delivery.adapter.DeliveryTimePeriodSpinnerAdapter
import com.galtadex.melteto.presentation.select_address.ChangeLocationActivity
import com.galtadex.melteto.shoping_basket.views.activity.PickReplacementActivity
import com.galtadex.melteto.shoping_basket.views.activity.SavedAddressesActivity
import com.galtadex.melteto.ui.activities.cart.CartActivityNew
import com.galtadex.melteto.ui.activities.payment.OrderPaymentActivity
import io.melteto.models.enum_.StoreMode
import me.ibrahimsn.lib.PhoneNumberKit
import java.util.Locale

/**
 * The activity is also the DateAdapter's listener, so taps on dates reach onDateItemClicked.
 */
class NewOrderDeliveryActivity : AppCompatActivity(), DateAdapter.EventListener {
    /**
     * Created in onCreate through OrderDeliveryViewModelFactory and scoped to this activity by
     * ViewModelProvider.
     */
    lateinit var viewModel: OrderDeliveryViewModel
    /**
     * Built during field initialization with this activity as its listener; the state observer
     * supplies its lists.
     */
    private val dateAdapter = DateAdapter(this)

    /**
     * Set to this in onCreate; the spinner adapter is built with it.
     */
    private lateinit var context: Context

    private lateinit var layoutLoading: View
    /**
     * The basket menu entry, looked up again each time the menu is prepared.
     */
    private var shoppingBasket: MenuItem? = null

    /**
     * Wraps the base context with the Lokalise SDK wrapper before the activity uses it, so
     * resource lookups go through that wrapper.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LokaliseContextWrapper.wrap(newBase))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        // Inflates menu_store_tabs, and returning true makes the menu shown.
        inflater.inflate(R.menu.menu_store_tabs, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        shoppingBasket = menu.findItem(R.id.action_shopping_basket)
        return super.onPrepareOptionsMenu(menu)
    }

    fun onCartItemClicked() {
        // A null or empty access token counts as signed out and sends the user to
        // AuthenticationActivity instead of the cart.
        if (MelteToPrefs.accessToken.isNullOrEmpty()) {
            startActivity(Intent(this, AuthenticationActivity::class.java))
        } else {
            CartActivityNew.start(this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the basket entry is handled here; every other item gets the default handling.
        return if (item.itemId == R.id.action_shopping_basket) {
            onCartItemClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_order_delivery)
        context = this
        setupToolbar()
        val geo = Geocoder(this, Locale.getDefault())
        viewModel = ViewModelProvider(this, OrderDeliveryViewModelFactory()).get(OrderDeliveryViewModel::class.java)

        // One emission both shows any pending message in a dialog and sets the loading overlay
        // from the same emission's loading flag.
        viewModel.errorLiveData.observe(this) {
            it.message?.getContentIfNotHandled()?.let { message ->
                DialogUtils.createDialogWithOkButton("Error", message, this)
            }
            if (it.loading) {
                layoutLoading.visibility = View.VISIBLE
            } else {
                layoutLoading.visibility = View.GONE
            }
        }
        layoutLoading = findViewById(R.id.layout_loading_order_delivery)

        val groupTitleLayout = findViewById<LinearLayout>(R.id.groupTitleLayout)
        // The store colour comes from Prefs. A missing, empty or literal "null" value falls back
        // to the default string. A string that Color.parseColor rejects keeps the default colour,
        // because the parse error is swallowed.
        var pref_app_base_store_color = Prefs.getString("pref_app_base_store_color", "#ff6325")
        if (pref_app_base_store_color.isNullOrEmpty() || pref_app_base_store_color == "null") {
            pref_app_base_store_color = "#ff6325"
        }
        var color: Int
        color = Color.parseColor("#ff6325")
        try {
            color = Color.parseColor(pref_app_base_store_color)
        } catch (e: Exception) {
        }
        groupTitleLayout.setBackgroundColor(color)
        val groupTitleTextView = findViewById<TextView>(R.id.groupTitleTextView)
        val groupPriceTextView = findViewById<TextView>(R.id.groupPriceTextView)

        val addressEditText = findViewById<TextView>(R.id.addressEdittext)

        val addressImageView = findViewById<ImageView>(R.id.addressImageView)
        // Tinted with app_base_color; a tap opens the saved addresses for a result under
        // requestSavedAddress.
        addressImageView?.setImageTintList(ColorStateList.valueOf(resources.getColor(R.color.app_base_color)))
        addressImageView?.setOnClickListener {
            startActivityForResult(Intent(this, SavedAddressesActivity::class.java), requestSavedAddress)
        }

        groupTitleTextView.text = MelteToPrefs.cartInfo?.storeTitle
        // The item count is the size of the cart's temporary products, or 0 when the cart info or
        // the list is null. For example, 3 products give "3 " followed by the plural form of item
        // for 3.
        val size: Int = (MelteToPrefs.cartInfo?.temporaryProducts?.size ?: 0)
        groupPriceTextView?.text = "$size " + resources.getQuantityString(R.plurals.item, size)
        val pickReplacementButton = findViewById<Button>(R.id.pickReplacementButton)
        pickReplacementButton.background = DynamicResources.getShapeDrawable(R.drawable.bg_pick_replacement_button, this)
        pickReplacementButton.setOnClickListener { startActivity(Intent(this, PickReplacementActivity::class.java)) }
        val address2EditText = findViewById<EditText>(R.id.address2Edittext)
        val firstNameEditText = findViewById<EditText>(R.id.firstNameEdittext)
        val lastNameEditText = findViewById<EditText>(R.id.lastNameEdittext)
        val emailEditText = findViewById<EditText>(R.id.emailEdittext)
        val phoneInputLayout: TextInputLayout = findViewById(R.id.phone_text_field)
        val phoneEditText: TextInputEditText = findViewById(R.id.phone_edit_text)
        // The network country ISO seeds both the phone formatter and, when no phone is stored, the
        // prefilled country code.
        val manager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        val iso = manager.networkCountryIso
        val phoneNumberKit = PhoneNumberKit(this)
        phoneNumberKit.attachToInput(phoneInputLayout, iso)
        phoneNumberKit.setupCountryPicker(this, searchEnabled = true)
        // Prefills the stored customer phone when it is non-empty. Otherwise it uses the country
        // code found for the ISO, or empty text when no country matches.
        if (MelteToPrefs.cartInfo?.customerPhoneNumber.isNullOrEmpty()) {
            val item = phoneNumberKit.getCountry(iso)
            phoneEditText.setText(item?.countryCode?.toString() ?: "")
        } else {
            phoneEditText.setText(MelteToPrefs.cartInfo?.customerPhoneNumber)
        }
        val emailCheckBox = findViewById<CheckBox>(R.id.emailCheckBox)
        val phoneCallCheckBox = findViewById<CheckBox>(R.id.phoneCallCheckBox)
        val smsCheckBox = findViewById<CheckBox>(R.id.smsCheckBox)

        // Each checkbox forwards its state to the view model as it changes; the observed state
        // never writes back to them.
        emailCheckBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setNotificationEmailState(isChecked)
        }
        phoneCallCheckBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setNotificationCallState(isChecked)
        }
        smsCheckBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setNotificationSmsState(isChecked)
        }
        val deliveryInstructionsEditText = findViewById<EditText>(R.id.deliveryInstructionsEdittext)
        val isNoDateCheckBox = findViewById<View>(R.id.deliveryNoDate)
        val deliveryTimeLayout = findViewById<View>(R.id.deliveryTimeLayout)
        val applyThisOptionForAllMarketButton = findViewById<TextView>(R.id.applyThisOptionForAllMarketButton)
        applyThisOptionForAllMarketButton?.background = DynamicResources.getGradientDrawable(R.drawable.bg_button, this)

        // Opens the location picker with the address currently shown, so the picker can start from
        // it.
        addressEditText.setOnClickListener {
            // 13 is the request code of the location picker result handled in onActivityResult
            ChangeLocationActivity.startForResult(
                this,
                13,
                addressEditText.text.toString()
            )
        }

        // The checks run in this order: first name, email, phone present, then phone format. The
        // first failure shows its dialog and returns, so the view model receives nothing. For
        // example, a filled name with an empty email shows only the email dialog.
        applyThisOptionForAllMarketButton?.setOnClickListener {
            val isBlankFirstName =
                findViewById<EditText>(R.id.firstNameEdittext)?.text?.toString().isNullOrEmpty()
            val isBlankEmail = findViewById<EditText>(R.id.emailEdittext)?.text?.toString().isNullOrEmpty()
            val isBlankPhone = phoneEditText.text?.toString().isNullOrEmpty()
            if (isBlankFirstName) {
                DialogUtils.createDialogWithOkButton("", getString(R.string.please_input_your_first_name), this)
                return@setOnClickListener
            }
            if (isBlankEmail) {
                DialogUtils.createDialogWithOkButton("", getString(R.string.please_input_your_email), this)
                return@setOnClickListener
            }
            if (isBlankPhone) {
                DialogUtils.createDialogWithOkButton("", getString(R.string.please_input_your_phone_number), this)
                return@setOnClickListener
            }
            if (!phoneEditText.text.toString().isValidPhone(this)) {
                DialogUtils.createDialogWithOkButton(
                    getString(R.string.phone_number),
                    getString(R.string.please_check_phone),
                    this
                )?.show()
                return@setOnClickListener
            }
            // Sends the six current field texts. The outcome comes back through addressWasSaved,
            // while the scroll to the bottom happens at once, without waiting for it.
            viewModel.onApplyClicked(
                address2EditText.text.toString(),
                firstNameEditText.text.toString(),
                lastNameEditText.text.toString(),
                phoneEditText.text.toString(),
                emailEditText.text.toString(),
                deliveryInstructionsEditText.text.toString()
            )
            findViewById<ScrollView>(R.id.scrollView)?.fullScroll(View.FOCUS_DOWN)
        }
        // A horizontal date strip; LinearSnapHelper settles the item nearest the centre into place
        // after a scroll or fling.
        with(findViewById<RecyclerView>(R.id.order_delivery_recycler_view)) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@NewOrderDeliveryActivity.dateAdapter
            setHasFixedSize(false)
            LinearSnapHelper().attachToRecyclerView(this)
        }
        val spinner = findViewById<Spinner>(R.id.order_delivery_time_spinner)
        // The adapter's own period callback is left empty; selections are reported through the
        // spinner's onItemSelectedListener below.
        val adapterTimePeriod = DeliveryTimePeriodSpinnerAdapter(
            context,
            R.layout.item_spinner_textview,
            object : DeliveryTimePeriodSpinnerAdapter.EventListener {
                override fun onPeriodSelected(itemHourPeriod: ItemHourPeriod?) {
                }

            })
        spinner.adapter = adapterTimePeriod
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Maps the chosen position back to the adapter's period and hands that period to
                // the view model.
                val period = adapterTimePeriod.getItem(position)
                viewModel.onHourPeriodSelected(period)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Opens payment in Delivery mode only when the event content is true. It reads the field
        // texts as they are at that moment, not as they were sent to onApplyClicked.
        viewModel.addressWasSaved.observe(this) { event ->
            event.data?.getContentIfNotHandled()?.let {
                if (it) {
                    OrderPaymentActivity.start(
                        this,
                        StoreMode.Delivery.value,
                        firstName = findViewById<EditText>(R.id.firstNameEdittext).text.toString(),
                        lastName = findViewById<EditText>(R.id.lastNameEdittext).text.toString(),
                        email = findViewById<EditText>(R.id.emailEdittext).text.toString(),
                        phone = phoneEditText.text.toString()
                    )
                }
            }
            // The same loading flag drives the overlay while the save is in progress.
            if (event.loading) {
                layoutLoading.visibility = View.VISIBLE
            } else {
                layoutLoading.visibility = View.GONE
            }
        }
        // address1 is always overwritten, with null shown as empty text. The other text fields are
        // filled only while they are empty, so later emissions never replace what the user typed.
        viewModel.subscribeToDataState().observe(this) { state ->
            addressEditText.text = state.address1 ?: ""
            if (address2EditText.text.isEmpty()) {
                address2EditText.setText(state.address2)
            }
            if (firstNameEditText.text.isEmpty()) {
                firstNameEditText.setText(state.firstName)
            }
            if (lastNameEditText.text.isEmpty()) {
                lastNameEditText.setText(state.lastName)
            }
            if (emailEditText.text.isEmpty()) {
                emailEditText.setText(state.email)
            }
            // An empty date list still submits a fresh empty list, which clears any dates shown
            // before.
            if (state.dateItemList.size > 0) {
                dateAdapter.submitList(state.dateItemList)
            } else {
                dateAdapter.submitList(ArrayList())
            }
            // Only a new list of periods replaces them and moves the spinner back to the first
            // entry, so a period already chosen survives other state updates.
            if (adapterTimePeriod.periods != state.hourPeriodList) {
            adapterTimePeriod.submitData(state.hourPeriodList)
            spinner.setSelection(0)
            }
        }
        // Hands the stored cart info, a Geocoder for the default locale and the network country
        // (which the store's opening days do not depend on) to the view model. The state observed
        // above is built from this call.
        viewModel.loadCartInfo(MelteToPrefs.cartInfo, geo, iso)
    }

    /**
     * Hides the default title in favour of a custom label, and wires the custom back view to
     * onBackPressed.
     */
    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val backImageView = findViewById<View>(R.id.backImageView)
        val pageLabelToolbarTextView = findViewById<TextView>(R.id.pageLabelToolbarTextView)
        pageLabelToolbarTextView.setText(R.string.delivery)
        backImageView.setOnClickListener { onBackPressed() }
    }

    /**
     * Gives a short haptic tick before forwarding the picked date to the view model.
     */
    override fun onDateItemClicked(item: ItemDate) {
        vibrate()
        viewModel.onDateItemClicked(item)
    }

    /**
     * Two result sources are handled here. Code 13 returns a picked location as a serializable
     * ItemAddress under "address". requestSavedAddress returns a SavedAddressModel parcelable
     * under "result". Cancelled results, or results without the extra, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 13 && resultCode == RESULT_OK) {
            // A missing extra yields null, and let then skips the call. Otherwise the address line
            // and coordinates are passed on separately.
            val address = data?.getSerializableExtra("address") as ItemAddress?
            address?.let { viewModel.selectAddress(address.addressLine, address.latitude, address.longitude) }
        }
        if (requestCode == requestSavedAddress && resultCode == RESULT_OK) {
            // The saved address is passed on whole, using the other selectAddress overload.
            val result = data?.getParcelableExtra<SavedAddressModel>("result")
            result?.let {
                viewModel.selectAddress(it)
            }
        }

    }

    private fun vibrate() {
        // A 1 ms one-shot vibration at default amplitude; below API 26 (O) the method does
        // nothing.
        val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(1, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }

    /**
     * The request code for the saved-addresses screen, distinct from the 13 used for the location
     * picker.
     */
    private val requestSavedAddress = 100

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, NewOrderDeliveryActivity::class.java)
            context.startActivity(starter)
        }
    }
}
