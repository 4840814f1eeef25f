/*
 * Shows stores in a list tab and a map tab, with a debounced search box, a filter screen and an
 * address bar, and sends every input to EconoStoresListViewModel. Store loading follows the
 * address stream from AddressRepository: each address it emits calls getStores with that address's
 * coordinates. On creation the screen checks the fine location permission, asks GpsUtils to turn
 * GPS on and reads one fix from LocationManager. If permission, GPS or reverse geocoding fails, it
 * falls back to the last saved address or to zero coordinates. Search text and the filter type in
 * _availableSelectedType are passed together on every filterStores call, so neither replaces the
 * other.
 */
package com.galtadex.melteto.econo.storeList

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.tabs.TabLayoutMediator
import com.pixplicity.easyprefs.library.Prefs
import com.galtadex.melteto.R
import com.galtadex.melteto.authentication.base.views.activity.AuthenticationActivity
import com.galtadex.melteto.base.utils.Helper
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.data.ItemAddress
import com.galtadex.melteto.data.data_source.address.AddressRepository
import com.galtadex.melteto.data.data_source.cart.CartRepository
import com.galtadex.melteto.databinding.EconoActivityStoresListBinding
import com.galtadex.melteto.presentation.EditTextExtensions.textChanges
import com.galtadex.melteto.presentation.more.MoreActivity
import com.galtadex.melteto.presentation.select_address.ChangeLocationActivity
import com.galtadex.melteto.shared.dialogs.DialogBuilder
import com.galtadex.melteto.shared.helper.CurrencyLocalHelper
import com.galtadex.melteto.shared.helper.LocationManager
import com.galtadex.melteto.shared.utils.GpsUtils
import com.galtadex.melteto.ui.activities.cart.CartActivityNew
import com.galtadex.melteto.ui.base.BaseActivityNew
import io.melteto.kiosk.shared.utils.permissionChecker.PermissionChecker
import io.melteto.kiosk.shared.utils.permissionChecker.permissionChecker
import io.melteto.models.models.userModels.AddressModel
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class EconoStoresListActivity : BaseActivityNew() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Builds an explicit intent with no extras, so callers need to pass nothing to open
            // the screen.
            context.startActivity(Intent(context, EconoStoresListActivity::class.java))
        }
    }

    /**
     * Supplies the two tab pages: position 0 is the list fragment and position 1 is the map
     * fragment, in the same order as tabTitles in setupView.
     */
    class ViewPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> EconoStoresListFragment()
                1 -> EconoStoresMapFragment()
                else -> EconoStoresListFragment()
            }
        }

        /**
         * Must match the size of tabTitles, because the mediator reads a title for each position
         * up to this count.
         */
        override fun getItemCount(): Int = 2
    }

    /**
     * Inflated on first access, which happens in setContentView during onCreate, once
     * layoutInflater is usable.
     */
    private val _binding: EconoActivityStoresListBinding by lazy {
        EconoActivityStoresListBinding.inflate(layoutInflater)
    }
    /**
     * Scoped to the activity, so the same view model is kept across configuration changes.
     */
    private val _viewModel: EconoStoresListViewModel by viewModels()
    private val _addressRepository = AddressRepository
    /**
     * Current availability filter, "all" by default; it is sent to the filter screen as the
     * "isChecked" extra and replaced by that screen's result.
     */
    private var _availableSelectedType = "all"
    /**
     * Assigned in onCreate and null before then.
     */
    private var _fusedLocationClient: FusedLocationProviderClient? = null
    private val _gpsUtil: GpsUtils by lazy {
        GpsUtils(this, true)
    }

    //
    // Setup
    //

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(_binding.root)

        // Deletes the pref_app_base_store_color entry each time this screen is created.
        Prefs.remove("pref_app_base_store_color")

        // Views are wired before the observers, and both need the binding that setContentView has
        // just attached.
        setupView()
        setupObserve()

        // Sets "delivery" only when no mode has been saved, so an existing choice is kept.
        if (MelteToPrefs.lastSelectedMode == null) {
            MelteToPrefs.lastSelectedMode =
                "delivery"
        }
        _fusedLocationClient =
            LocationServices.getFusedLocationProviderClient(this)
        // Starts the permission, GPS and location chain that ends in either onLocationDetected or
        // onLocationUnavailable.
        enableLocation()

        // Cart work runs only for a signed-in user with a non-empty access token; guests get no
        // cart observation and no fetch.
        if (MelteToPrefs.accessToken.isNullOrEmpty().not()) {
            _viewModel.listenCartChanges()
            loadCartInfo()
        }

    }

    private fun setupView() {
        _binding.apply {
            storeListMoreButton.setOnClickListener {
                onMoreItemClicked()
            }
            storeListCartButton.setOnClickListener {
                onCartItemClicked()
            }
            addressLayout.setOnClickListener {
                onAddressClicked()
            }
            filterButton.setOnClickListener {
                onFilterClicked()
            }
            // Done clears focus, which hides the cancel layout through the focus listener, and
            // closes the keyboard. Returning true consumes Done, while false leaves other actions
            // to their default handling.
            searchEditText.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchEditText.clearFocus()
                    Helper.closeKeyboard(this@EconoStoresListActivity)
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
            // The cancel control is shown only while the search field has focus.
            searchEditText.setOnFocusChangeListener { view, isFocused ->
                if (isFocused) {
                    searchCancelLayout.visibility = View.VISIBLE
                } else {
                    searchCancelLayout.visibility = View.GONE
                }
            }
            // Emptying the text also goes through textChanges, so after the debounce filterStores
            // runs with an empty query and the current type.
            searchCancelLayout.setOnClickListener {
                searchCancelLayout.visibility = View.GONE
                searchEditText.setText("")
                searchEditText.clearFocus()
                Helper.closeKeyboard(this@EconoStoresListActivity)
            }
            // Filtering waits for 300 ms without a keystroke, so typing "pizza" quickly gives one
            // filterStores call with "pizza" rather than five. Collection runs in lifecycleScope
            // and stops when the activity is destroyed.
            searchEditText.textChanges()
                .debounce(300)
                .onEach {
                    _viewModel.filterStores(it.toString(), _availableSelectedType)
                }.launchIn(lifecycleScope)


            viewPager.apply {
                // Swiping is turned off, so pages change only through the tabs.
                isUserInputEnabled = false
                adapter = ViewPagerAdapter(supportFragmentManager, this@EconoStoresListActivity.lifecycle)
            }
            val tabTitles =
                arrayOf(getString(R.string.list), getString(R.string.map))
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = tabTitles[position]
            }.attach()
        }
    }

    /**
     * with(_viewModel) lets cartItemCount below refer to the view model's field.
     */
    private fun setupObserve() = with(_viewModel) {
        observeRequestState(_viewModel)
        observeMainRequestState(_viewModel, _binding.stateLayout)
        cartItemCount.observe(this@EconoStoresListActivity) { count ->
            _binding.storeListCartButton.setProductCount(count)
        }
        // Each non-null address loads stores with false as the third argument, whereas the
        // fallback path passes true. It also shows the address line, or empty text when there is
        // none. Null emissions are ignored.
        _addressRepository.subscribeToAddress().observe(this@EconoStoresListActivity) {
            it?.let {
                _viewModel.getStores(it.latitude, it.longitude, false)
                _binding.addressLineTextView.text = it.addressLine ?: ""
            }
        }
    }

    //
    // Data
    //

    private fun loadCartInfo() {
        // Runs on the IO dispatcher in a scope that is not tied to this activity; the returned
        // cart is not read here.
        CoroutineScope(Dispatchers.IO).launch {
            CartRepository.getCart()
        }
    }

    private fun onLocationDetected(lat: Double, lon: Double, addressLine: String) {
        // The detected location is stored only when no address has been saved yet, so a saved
        // choice always wins over GPS.
        if (MelteToPrefs.lastSelectedAddress == null) {
            _addressRepository.setLocalAddress(
                lat,
                lon,
                addressLine,
                withGoToStore = true
            )

        }
    }

    /**
     * Uses the saved address's coordinates only when both are non-zero. For example, a saved
     * (25.2, 55.3) gives getStores(25.2, 55.3, true), while a saved (25.2, 0.0) counts as missing
     * and gives getStores(0.0, 0.0, true).
     */
    private fun onLocationUnavailable() {
        lifecycleScope.launch {
            val address = MelteToPrefs.lastSelectedAddress
            val latitude = address?.latitude ?: 0.0
            val longitude = address?.longitude ?: 0.0
            if (latitude != 0.0 && longitude != 0.0) {
                val addressLine = getAddressLineByLatLng(latitude, longitude)
                if (addressLine != null) {
                    _viewModel.getStores(latitude, longitude, true)
                } else {
                    _viewModel.getStores(latitude, longitude, true)
                }
            } else {
                _viewModel.getStores(0.0, 0.0, true)
            }
        }
    }

    /**
     * Asks Geocoder for at most one result and returns its first address line. It returns null
     * when the result list is null or empty, or when the lookup throws IOException. The call
     * blocks the calling thread while it runs.
     */
    private fun getAddressLineByLatLng(lat: Double, lng: Double): String? {
        try {
            val geocoder = Geocoder(this, Locale.getDefault())
            val addressList = geocoder.getFromLocation(lat, lng, 1)
            val address = addressList?.getOrNull(0)
            return address?.getAddressLine(0)
        } catch (e: IOException) {
        }
        return null
    }

    //
    // Actions
    //

    private fun onMoreItemClicked() {
        // Guests go to authentication instead of the account menu.
        if (MelteToPrefs.accessToken.isNullOrEmpty()) {
            startActivity(Intent(this, AuthenticationActivity::class.java))
        } else {
            MoreActivity.start(this)
        }
    }

    private fun onCartItemClicked() {
        if (MelteToPrefs.accessToken.isNullOrEmpty()) {
            startActivity(Intent(this, AuthenticationActivity::class.java))
        } else {
            // Sets the currency from the cached cart before the cart opens; null is passed when no
            // cart info is cached.
            CurrencyLocalHelper.initStoreCurrencyLocal(MelteToPrefs.cartInfo?.currency)
            CartActivityNew.start(this)
        }
    }

    private fun onAddressClicked() {
        // The current address line is passed as the "Address" extra and may be null.
        val address: AddressModel? = AddressRepository.preferences.lastSelectedAddress
        val intent = Intent(this, ChangeLocationActivity::class.java)
        intent.putExtra("Address", address?.addressLine)
        addressResultLauncher.launch(intent)
    }

    /**
     * Registered while the property is initialised, which runs before onCreate;
     * registerForActivityResult has to be called before the activity is started.
     */
    private var addressResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                val addressModel: ItemAddress =
                    data?.getSerializableExtra("address") as ItemAddress
                _addressRepository.setLocalAddress(
                    addressModel.latitude,
                    addressModel.longitude,
                    addressModel.addressLine
                )
            } else {
                Toast.makeText(
                    this@EconoStoresListActivity,
                    this@EconoStoresListActivity.resources.getString(R.string.address_not_selected),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }

    private fun onFilterClicked() {
        val intent = Intent(this, EconoStoresFilterActivity::class.java)
        // The current filter is passed so the filter screen can show it as selected.
        intent.putExtra("isChecked", _availableSelectedType)
        filterResultLauncher.launch(intent)
    }

    private var filterResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                // If the extra is missing the filter returns to "all", and the current search text
                // is filtered again with the new type.
                _availableSelectedType = result.data?.getStringExtra("isChecked") ?: "all"
                _viewModel.filterStores(_binding.searchEditText.text.toString(), _availableSelectedType)
            }
        }

    //
    // Location
    //

    private fun enableLocation() {
        // Requests fine location; success turns to GPS, while denial and never-ask both end in the
        // fallback.
        permissionChecker {
            permissions(Manifest.permission.ACCESS_FINE_LOCATION)
            check {
                doOnSuccess {
                    // The listener is registered before turnGPSOn so that the GPS outcome can be
                    // reported to it.
                    _gpsUtil.callback(object : GpsUtils.OnGpsListener {
                        override fun gpsStatus(isGPSEnable: Boolean) {
                            if (isGPSEnable) {
                                // Waits until the activity is resumed before it observes and
                                // requests a location.
                                lifecycleScope.launchWhenResumed {
                                    val flow = LocationManager.liveData
                                    // Handles one fix: after the first value the request is
                                    // removed and the observers are cleared, so later location
                                    // updates are ignored. Whether geocoding finds an address line
                                    // decides between the detected and unavailable paths.
                                    flow.observe(this@EconoStoresListActivity) { model ->
                                        val address =
                                            getAddressLineByLatLng(model.latitude, model.longitude)
                                        if (address != null) {
                                            runOnUiThread {
                                                onLocationDetected(
                                                    model.latitude,
                                                    model.longitude,
                                                    address
                                                )
                                            }
                                        } else {
                                            runOnUiThread {
                                                onLocationUnavailable()
                                            }
                                        }
                                        removeRequest()
                                        LocationManager.liveData.removeObservers(this@EconoStoresListActivity)
                                    }
                                    LocationManager.getCurrentLocation()
                                }
                            } else {
                                // GPS stayed off, so the saved address or zero coordinates are
                                // used.
                                onLocationUnavailable()
                            }
                        }
                    })
                    // Any result from the GPS prompt comes back through onActivityResult, which
                    // forwards it to _gpsUtil.
                    _gpsUtil.turnGPSOn()
                }
                doOnFailure {
                    // Permission was denied, so the pending request is removed before falling
                    // back.
                    removeRequest()
                    onLocationUnavailable()
                }
                doOnNeverAsk {
                    // Shows the settings dialog and loads fallback stores at once, without waiting
                    // for the user to act on the dialog.
                    this@EconoStoresListActivity.showEnablePermissionDialog(this@permissionChecker)
                    onLocationUnavailable()
                }
            }
        }
    }

    /**
     * Builds a dialog that cannot be cancelled; its positive button removes the pending permission
     * request and opens this app's details page in system settings.
     */
    private fun Context.showEnablePermissionDialog(checker: PermissionChecker) {
        DialogBuilder.Builder(this)
            .image(null)
            .title(this.getString(R.string.never_ask_location_title))
            .description(this.getString(R.string.never_ask_location_description))
            .positiveButtonText(this.getString(R.string.go_to_settings))
            .positiveButtonClick {
                checker.removeRequest()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // A "package" URI with this app's package name points the settings screen at this
                // app.
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
            .build()
            .setCancelable(false)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passed to GpsUtils first, so its listener learns the outcome of the GPS prompt before
        // the address result is handled.
        _gpsUtil.onActivityResult(requestCode, resultCode)
        super.onActivityResult(requestCode, resultCode, data)
        // 12: the address picked from a tab's "change location" row.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            val address = data?.getSerializableExtra("address") as ItemAddress
            _addressRepository.setLocalAddress(address.latitude, address.longitude, address.addressLine)
        }
    }
}
