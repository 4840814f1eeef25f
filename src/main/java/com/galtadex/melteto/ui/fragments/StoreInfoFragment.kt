/*
 * Shows a bottom sheet with a store's details, read from the "storeModel" argument: title,
 * description, address, email, underlined phone numbers that open the dialer, and one row of
 * opening hours per work period. When the map fragment reports ready, the callback keeps the map
 * and asks StoreInfoViewModel for the store's delivery zone. The observer set up in initView then
 * draws each delivery region as a polygon, fits the camera to all region points and, unless the
 * address is hidden, moves to the store and adds a marker. Touches on the map stop the surrounding
 * scroll view from taking the gesture.
 */
package com.galtadex.melteto.ui.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.galtadex.melteto.R
import com.galtadex.melteto.databinding.OpenHoursLayoutBinding
import com.galtadex.melteto.databinding.PhoneNumbersLayoutBinding
import com.galtadex.melteto.databinding.StoreInfoFragmentBinding
import com.galtadex.melteto.shared.helper.WorkaroundMapFragment
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout
import com.galtadex.melteto.ui.base.BaseBottomSheetDialogRequestFragment
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.utils.ColorUtility
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

class StoreInfoFragment : BaseBottomSheetDialogRequestFragment<StoreInfoFragmentBinding, StoreInfoViewModel>() {

    private val _storeModel: StoreModel? by lazy { arguments?.getParcelable<StoreModel>("storeModel") }
    /**
     * The flag is compared with the string "true", so any other value, or a missing model, leaves
     * the address shown.
     */
    private val _hideStoreAddress: Boolean by lazy { _storeModel?.hideStoreAddress == "true" }
    private var _googleMap: GoogleMap? = null
    private val _callback = OnMapReadyCallback { map ->
        _googleMap = map
        // The request is made only after _googleMap is assigned, so when the observer in initView
        // gets data there is a map to draw on.
        viewModel.getDeliveryZone(_storeModel?.id)
        map.mapType = GoogleMap.MAP_TYPE_NORMAL

        // Enable traffic
        map.isTrafficEnabled = true

        // Enable controls
        map.uiSettings.isZoomControlsEnabled = true
        map.uiSettings.isAllGesturesEnabled = true

        (childFragmentManager.findFragmentById(R.id.map) as WorkaroundMapFragment)
            .apply {
                setListener(object : WorkaroundMapFragment.OnTouchListener {
                    override fun onTouch() {
                        binding.scrollView.requestDisallowInterceptTouchEvent(true)
                    }
                })
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (childFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment?)
            ?.getMapAsync(_callback)
    }

    override fun initView(binding: StoreInfoFragmentBinding, viewModel: StoreInfoViewModel) {
        binding.title.text = _storeModel?.title
        binding.description.text = _storeModel?.description
        // The address and its title are hidden together when the address is null or empty, or when
        // _hideStoreAddress is set.
        binding.addressTitle.visibility = if (_storeModel?.address.isNullOrEmpty() || _hideStoreAddress) View.GONE else View.VISIBLE
        binding.address.visibility = if (_storeModel?.address.isNullOrEmpty() || _hideStoreAddress) View.GONE else View.VISIBLE
        binding.address.text = _storeModel?.address
        binding.email.text = _storeModel?.email

        _storeModel?.apply {
            val layoutInflater = LayoutInflater.from(requireContext())
            // Each number gets its own inflated row, underlined over its whole length and added in
            // list order.
            phones?.forEach {
                val phoneBinding = PhoneNumbersLayoutBinding.inflate(layoutInflater, binding.root, false)

                val string = SpannableString(it)
                string.setSpan(UnderlineSpan(), 0, string.length, 0)
                phoneBinding.phoneNumber.text = string

                binding.phoneNumbers.addView(phoneBinding.root)
                // A tap opens the dialer with "tel:" plus the number, and any exception from
                // startActivity is caught and ignored.
                phoneBinding.root.setOnClickListener { view ->
                    try {
                        val intentTel = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it"))
                        startActivity(intentTel)
                    } catch (telException: Exception) {
                    }
                }
            }
        }

        binding.workPeriods.removeAllViews()
        val workPeriods = _storeModel?.workPeriods
        if (workPeriods.isNullOrEmpty()) {
            binding.workPeriodsTitle.visibility = View.GONE
            binding.workPeriods.visibility = View.GONE
        } else {
            binding.workPeriodsTitle.visibility = View.VISIBLE
            binding.workPeriods.visibility = View.VISIBLE

            // The network country ISO code, lower-cased, is handed to dayOfWeek along with each
            // period.
            val manager = activity?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val countryCode = manager.networkCountryIso.lowercase(Locale.ROOT)

            val layoutInflater = LayoutInflater.from(requireContext())
            workPeriods.forEach {
                val periodBinding = OpenHoursLayoutBinding.inflate(layoutInflater, binding.root, false)
                val calendar = Calendar.getInstance()
                // A null day falls back to 0, and the label is the long day name in the device
                // locale.
                calendar.set(Calendar.DAY_OF_WEEK, it.dayOfWeek(countryCode) ?: 0)
                periodBinding.dayOfWeekName.text = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
                // The hours read as start and end joined by a dash, for example "09:00 - 18:00".
                periodBinding.workingHours.text = it.startTime + " - " + it.endTime

                binding.workPeriods.addView(periodBinding.root)
                periodBinding.root.setOnClickListener { _ ->

                }
            }
        }

        viewModel.deliveryZoneLiveData.observe(viewLifecycleOwner) {
            // The builder collects every vertex of every region, so the camera bounds cover all
            // regions together.
            val builder = LatLngBounds.Builder()
            it.deliveryRegions?.forEach { region ->
                val options = PolygonOptions()
                // Only the first ring of each region is used, and each point is read as longitude
                // at index 0 and latitude at index 1, with a missing entry becoming 0.0.
                region.region?.coordinates?.firstOrNull()?.forEach { latlng ->
                    val lat = latlng.elementAtOrNull(1) ?: 0.0
                    val lng = latlng.elementAtOrNull(0) ?: 0.0
                    builder.include(LatLng(lat, lng))
                    options.add(LatLng(lat, lng))
                }

                _googleMap?.apply {
                    // The fill keeps the region colour at 30% of its alpha, while the border uses
                    // the full colour.
                    options.fillColor(adjustAlpha(ColorUtility.getColorOrBlack(region.fillColor)))
                    options.strokeColor(ColorUtility.getColorOrBlack(region.borderColor))

                    addPolygon(options)
                }
            }

            try {
                // LatLngBounds.Builder.build throws when no point was included, so a zone without
                // coordinates skips the camera animation and only prints the message; 100 is the
                // padding in pixels.
                val bounds = builder.build()
                _googleMap?.apply {
                    animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
                }
            } catch (e: Exception) {
                print(e.message)
            }

            _googleMap?.apply {
                // The store view at zoom 9 and the marker are set only when the address may be
                // shown and both coordinates are present, and this runs after the bounds animation
                // is requested.
                if (!_hideStoreAddress) {
                    it.latitude?.let { lat ->
                        it.longitude?.let { lng ->
                            moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 9f))
                            addMarker(MarkerOptions().position(LatLng(lat, lng)).title(_storeModel?.title ?: ""))
                        }
                    }
                }
            }
        }
    }

    /**
     * Scales only the alpha channel: 255 becomes 77 (76.5 rounded) and 128 becomes 38, while red,
     * green and blue stay unchanged.
     */
    private fun adjustAlpha(color: Int): Int {
        val alpha = (Color.alpha(color) * 0.3f).roundToInt()
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.argb(alpha, red, green, blue)
    }

    /**
     * These give the base sheet its minimum height, a zero top margin, the view model class, the
     * binding inflater and the state layout.
     */
    override val setMinHeight: Boolean = true
    override fun getMarginTop(): Int = 0
    override fun getViewModelType(): Class<StoreInfoViewModel> = StoreInfoViewModel::class.java
    override fun getInflater(): (LayoutInflater, ViewGroup?, Boolean) -> StoreInfoFragmentBinding = StoreInfoFragmentBinding::inflate

    override fun getStateLayout(): StateLayout = binding.stateLayout
}
