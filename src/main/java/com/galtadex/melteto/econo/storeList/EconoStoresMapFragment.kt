/*
 * Shows stores on a Google map, with a sliding list below that holds the one store whose marker
 * was tapped. The map arrives asynchronously, and the ready callback stores it in googleMap and
 * installs the marker and map click listeners. Each emission of storesFilter clears the map, adds
 * a pin for the current address, and adds one marker per store through initMapMarker. The markers
 * list is index-aligned with that store list, so a tapped marker maps back to its store by
 * position. Tapping a marker requests the store's delivery zone, and deliveryZoneLiveData then
 * draws it as tracked polygons.
 */
package com.galtadex.melteto.econo.storeList

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.DialogUtils
import com.galtadex.melteto.data.data_source.address.AddressRepository
import com.galtadex.melteto.databinding.EconoFragmentStoreMapBinding
import com.galtadex.melteto.presentation.select_address.ChangeLocationActivity
import com.galtadex.melteto.presentation.store_list.store_list.adapter.StoreItemAdapter
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout
import com.galtadex.melteto.ui.activities.home.HomeActivity
import com.galtadex.melteto.ui.base.BaseRequestFragment
import io.melteto.models.models.storeModels.DeliveryRegionModel
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.utils.ColorUtility
import kotlin.math.roundToInt

class EconoStoresMapFragment :
    BaseRequestFragment<EconoFragmentStoreMapBinding, EconoStoresListViewModel>() {

    private val adapter by lazy {
        StoreItemAdapter(
            object : StoreItemAdapter.EventListener {
                override fun onStoreItemClicked(item: StoreModel) {
                    // The status is compared case-insensitively. A coming-soon store only gets an
                    // OK dialog, and any other status opens HomeActivity with the store and
                    // "pickup".
                    if (item.status.equals("coming_soon", true)) {
                        val dialog = DialogUtils.createDialogWithOkButton(
                            item.title,
                            getString(R.string.the_store_is_coming_soon),
                            requireContext()
                        )
                        dialog?.show()
                    } else {
                        HomeActivity.start(requireContext(), item, "pickup")
                    }
                }

                override fun onChangeLocationButtonClicked() {
                    ChangeLocationActivity.startForResult(
                        requireActivity(),
                        12
                    )
                }
            }
        )
    }

    /**
     * Null until the map callback runs; every use is null-safe, so drawing before then adds
     * nothing.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Holds only the polygons drawn from deliveryZoneLiveData. Store polygons drawn by
     * initMapMarker are not kept here and leave the map only through googleMap.clear(). Entries
     * are null when the map wasn't ready.
     */
    private val polygons: MutableList<Polygon?> = mutableListOf()
    /**
     * Entry i is the marker of store i in the list last given to initMapMarker. Null entries are
     * kept so later indexes stay aligned. The address pin is never added.
     */
    private val markers: MutableList<Marker?> = mutableListOf()

    override fun getViewModelType(): Class<EconoStoresListViewModel>
        = EconoStoresListViewModel::class.java
    /**
     * The activity is the ViewModel owner, so this fragment sees the same storesFilter and
     * deliveryZoneLiveData state as other users of that activity's ViewModel.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner
        = requireActivity()

    override fun getStateLayout(): StateLayout? = null

    override fun getInflater(): (LayoutInflater, ViewGroup?, Boolean) -> EconoFragmentStoreMapBinding =
        EconoFragmentStoreMapBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback sets googleMap and the click listeners; nothing is drawn before it runs.
        mapFragment.getMapAsync(callback)
    }

    override fun initView(binding: EconoFragmentStoreMapBinding, viewModel: EconoStoresListViewModel) {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    override fun initLiveData(viewModel: EconoStoresListViewModel) {
        viewModel.deliveryZoneLiveData.observe(viewLifecycleOwner) {
            drawPolygon(it?.deliveryRegions, true, true)
        }
        viewModel.storesFilter.observe(viewLifecycleOwner) { storesList ->
            mapFragment.getMapAsync {
                googleMap?.clear()
                polygons.forEach { it?.remove() }
                // Resetting the list makes the new stores' markers start again at index 0.
                markers.clear()
                // The last list's address observer goes, so each address adds one pin.
                AddressRepository.subscribeToAddress().removeObservers(this)
                AddressRepository.subscribeToAddress().observe(this) { address ->
                    address?.let {
                        // A missing latitude or longitude becomes 0.0. Because this pin is not in
                        // markers, tapping it gives index -1 and hides the list.
                        googleMap?.addMarker(
                            MarkerOptions().position(
                                LatLng(
                                    address.latitude ?: 0.0,
                                    address.longitude
                                        ?: 0.0
                                )
                            ).icon(
                                bitmapDescriptorFromVector(
                                    requireContext(),
                                    R.drawable.ic_google_maps_pin_blue
                                )
                            )
                                .anchor(0.5f, 1.0f)
                        )
                    }
                }
                // Adds store markers in list order, which keeps markers aligned with storesFilter.
                initMapMarker(storesList)
            }
        }
    }

    private fun bitmapDescriptorFromVector(context: Context, @DrawableRes vectorResId: Int): BitmapDescriptor {
        val vectorDrawable = ContextCompat.getDrawable(context, vectorResId)
        // Bounds match the intrinsic size so draw fills the bitmap exactly; ARGB_8888 keeps the
        // area around the pin shape transparent.
        vectorDrawable?.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(
            vectorDrawable?.intrinsicWidth ?: 0,
            vectorDrawable?.intrinsicHeight ?: 0,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Draw the vector drawable onto the canvas and create a BitmapDescriptor from it
        vectorDrawable?.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    private val mapFragment by lazy {
        // Looked up lazily from the inflated layout, so its first use has to come after the view
        // exists, as in onViewCreated.
        childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
    }

    private val callback = OnMapReadyCallback { googleMap ->
        this.googleMap = googleMap

        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.uiSettings.isRotateGesturesEnabled = false

        // Tapping a marker first removes the tracked zone polygons. The requested delivery zone
        // later arrives through deliveryZoneLiveData and draws new ones.
        googleMap.setOnMarkerClickListener { marker: Marker ->
            polygons.forEach { it?.remove() }
            val index = markers.indexOfFirst { it == marker }
            if (index >= 0) {
                // A marker index at or past the end of the current list finds no store.
                val store = viewModel.storesFilter.value?.getOrNull(index)
                store?.let {
                    viewModel.getDeliveryZone(it.id)
                    // Replaces the list contents with just the tapped store before sliding the
                    // list up into view.
                    adapter.submitList(listOf(store))
                }
                binding.recyclerView.animate().translationY(0f).start()
            } else {
                binding.recyclerView.animate().translationY(1000f).start()
            }
            // Returning false keeps the map's default handling, which centres the marker and shows
            // its title window.
            false
        }

        // Tapping the map hides the list and rebuilds every store marker from the current filter
        // value. Clearing markers first keeps the indexes aligned.
        googleMap.setOnMapClickListener {
            polygons.forEach { it?.remove() }
            binding.recyclerView.animate().translationY(1000f).start()
            markers.forEach { it?.remove() }
            markers.clear()
            initMapMarker(viewModel.storesFilter.value)
        }

    }

    override fun onResume() {
        super.onResume()
        // Lifecycle events are forwarded to the child map fragment through mapFragment.
        mapFragment.onResume()
    }

    override fun onPause() {
        mapFragment.onPause()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        mapFragment.onStart()
    }

    override fun onStop() {
        mapFragment.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        mapFragment.onDestroyView()
        super.onDestroyView()
    }

    override fun onLowMemory() {
        mapFragment.onLowMemory()
        super.onLowMemory()
    }

    /**
     * Draws each region's outer ring and moves the camera to fit every point drawn. addToPolygons
     * decides whether the results can later be removed through polygons.
     */
    private fun drawPolygon(
        deliveryRegions: List<DeliveryRegionModel>?,
        useBackendBorderColor: Boolean,
        addToPolygons: Boolean
    ) {
        val boundsBuilder = LatLngBounds.Builder()
        deliveryRegions?.forEach { deliveryRegion ->
            val polygon = PolygonOptions()

            // Only the first ring is used. Each point is [longitude, latitude], so index 1 goes to
            // latitude, and a missing value becomes 0.0.
            deliveryRegion.region?.coordinates?.firstOrNull()?.forEach {
                boundsBuilder.include(LatLng(it.getOrNull(1) ?: 0.0, it.getOrNull(0) ?: 0.0))
                polygon.add(LatLng(it.getOrNull(1) ?: 0.0, it.getOrNull(0) ?: 0.0))
            }

            val polygonResult = googleMap?.run {
                polygon.fillColor(
                    adjustAlpha(
                        ColorUtility.getColorOrBlack(deliveryRegion.fillColor)
                    )
                )

                polygon.strokeColor(
                    if (useBackendBorderColor) {
                        ColorUtility.getColorOrBlack(deliveryRegion.borderColor)
                    } else {
                        // Store polygons from initMapMarker use the orange resource; tapped
                        // delivery zones use the backend border colour.
                        requireContext().getColor(R.color.orange)
                    }
                )

                addPolygon(polygon)
            }

            if (addToPolygons) {
                // A null result is still added when the map wasn't ready.
                polygons.add(polygonResult)
            }
        }
        // build() throws when no point was included, for example with null or empty regions. The
        // exception is caught and the camera stays where it was.
        try {
            val bounds = boundsBuilder.build()
            // 100 is the padding in pixels around the bounds.
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
        } catch (e: Exception) {
            print(e.message)
        }
    }

    private fun adjustAlpha(@ColorInt color: Int): Int {
        // Scales only the alpha to 30%. An opaque 0xFF336699 gets 255 × 0.3 = 76.5, rounded to 77
        // (0x4D), giving 0x4D336699 with RGB unchanged.
        val alpha: Int = (Color.alpha(color) * 0.3f).roundToInt()
        var red = Color.red(color)
        var green = Color.green(color)
        var blue = Color.blue(color)
        return Color.argb(alpha, red, green, blue)
    }

    private fun initMapMarker(storesList: List<StoreModel>?) {
        val boundsBuilder = LatLngBounds.Builder()
        // Cleared once any store has delivery regions. drawPolygon then moves the camera for each
        // such store, so the last one drawn decides the final view.
        var setPositionForCamera = true
        storesList?.forEach { store ->
            if (store.deliveryRegions?.isNotEmpty() == true) {
                drawPolygon(store.deliveryRegions, false, false)
                setPositionForCamera = false
            }

            // Coordinates are strings; missing or unparsable values become 0.0 and still count
            // towards the bounds.
            val latLng = LatLng(
                store.latitude?.toDoubleOrNull() ?: 0.0,
                store.longitude?.toDoubleOrNull() ?: 0.0
            )
            val marker = googleMap?.let { googleMap ->
                googleMap.addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .title(store.title)
                        .icon(
                            bitmapDescriptorFromVector(
                                requireContext(),
                                R.drawable.ic_google_maps_pin
                            )
                        )
                        .anchor(0.5f, 1.0f)
                )
            }
            // Added even when null, so marker i always belongs to store i.
            markers.add(marker)
            boundsBuilder.include(latLng)
        }

        // The non-empty check ensures at least one point was included, so build() here cannot
        // throw for lack of points.
        if (!storesList.isNullOrEmpty() && setPositionForCamera) {
            val bounds = boundsBuilder.build()
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
        }
    }
}
