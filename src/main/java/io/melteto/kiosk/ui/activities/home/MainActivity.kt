/*
 * Hosts the navigation screens and the basket strip, and connects three inputs to them. The view
 * model's store data sets the shared color, currency symbol and locale. Its cart fills the basket
 * and its total. USB broadcasts drive the receipt printer. onCreate's order matters: the session
 * token exists before any cart call reads it, the observers are attached before the store request,
 * and the receiver is registered before a permission request whose answer it handles.
 */
package io.melteto.kiosk.ui.activities.home

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.melteto.kiosk.R
import io.melteto.kiosk.shared.dialogs.DialogBuilder
import io.melteto.kiosk.shared.helpers.CurrencyLocalHelper
import io.melteto.kiosk.shared.helpers.USBHelper
import io.melteto.kiosk.shared.utils.AppConstants
import io.melteto.kiosk.ui.activities.home.productsList.DiscountedProductDetailsFragment
import io.melteto.kiosk.ui.adapters.BasketAdapter
import io.melteto.kiosk.ui.baseView.BaseActivity
import io.melteto.models.enum_.DisplayType
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel
import io.melteto.product.LEProductApplication
import io.melteto.product.ProductCountingHelper

import java.math.BigDecimal
import java.util.UUID

/**
 * The kiosk: the store's screens (the kiosk navigation graph, from the home screen) over the
 * customer's basket and its checkout button. A customer session has a token of its own, so each
 * session has a cart of its own; timerDialogFinished ends the session and starts the next.
 */
class MainActivity : BaseActivity() {

    /**
     * Lazy, so it is made when onCreate's observers first touch it; NewInstanceFactory needs
     * MainViewModel's no-argument constructor.
     */
    private val _viewModel: MainViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[MainViewModel::class.java]
    }

    /**
     * Lazy because the NavHostFragment exists only after setContentView inflates the layout;
     * looked up earlier, the cast would fail on null.
     */
    private val _navController: NavController by lazy {
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    private val _basketAdapter = BasketAdapter()

    /** The receipt printer: opened once the kiosk may use it, closed when it is unplugged. */
    private val _usbReceiver = object : BroadcastReceiver() {
        // A permission answer carries the device and EXTRA_PERMISSION_GRANTED; a denial does
        // nothing, so the printer stays closed until the next start.
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without a device are ignored.
            val device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE) ?: return
            if (intent.action == UsbManager.ACTION_USB_DEVICE_DETACHED) {
                // Unplugging a device with no printer interface leaves the printer connection
                // open.
                if (isPrinter(device)) USBHelper.usbPrinting.Close()
            } else if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) USBHelper.usbPrinting.Open(device, context)
        }
    }

    /**
     * True when any interface has the USB printer class; USBPrinting.Open makes the same test and
     * also needs a bulk OUT endpoint.
     */
    private fun isPrinter(device: UsbDevice) =
        (0 until device.interfaceCount).any { device.getInterface(it).interfaceClass == UsbConstants.USB_CLASS_PRINTER }

    /**
     * Null until the store request answers and the observer sets it.
     */
    var store: StoreModel? = null
    var storeSettings: StoreSettingsModel? = null

    /** The widgets' size: large on tablets. */
    val displayMode: DisplayType
        get() = if (resources.getBoolean(R.bool.isTablet)) DisplayType.LARGE else DisplayType.SMALL

    /** The product cards' cart counts go to the session's cart. */
    val productCountingHelperProductItemListener = object : ProductCountingHelper.ProductItemListener {
        // Only the count and the item reach the cart; modifications and isModificationItem are
        // dropped. The token is read on each call, so the change goes to the current session's
        // cart.
        override fun addOrDeleteProduct(count: BigDecimal, item: RecognizeProductModel, modifications: List<String>?, isModificationItem: Boolean?) {
            _viewModel.addOrDeleteProduct(shared.getStringSharedPreferences("Token"), count, item)
        }

        override fun discountClick(item: ProductModel) {
            // The product goes to the dialog fragment under the "model" argument.
            DiscountedProductDetailsFragment().apply {
                arguments = Bundle().also { it.putParcelable("model", item) }
            }.show(supportFragmentManager, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // timerDialogFinished clears the token and restarts this activity, so each session gets a
        // fresh UUID here.
        if (shared.getStringSharedPreferences("Token") == null) {
            shared.setStringSharedPreferences("Token", UUID.randomUUID().toString())
        }
        setContentView(R.layout.kiosk_activity_main)

        val basketLayout = findViewById<View>(R.id.basket_layout)
        findViewById<RecyclerView>(R.id.basket_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@MainActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = _basketAdapter
        }
        // The basket is hidden off mainFragment, which is where this navigation action starts.
        findViewById<Button>(R.id.checkout).setOnClickListener {
            _navController.navigate(R.id.action_mainFragment_to_checkoutFragment)
        }
        // The basket shows on the home screen while the cart holds something
        _navController.addOnDestinationChangedListener { _, destination, _ ->
            hideLoadingFullScreen()
            // With 3 items on mainFragment the basket shows; an empty cart or any other screen
            // hides it.
            basketLayout.isVisible = destination.id == R.id.mainFragment && _basketAdapter.itemCount > 0
        }

        // Either half of the pair can be null.
        _viewModel.storeSettingsLiveData.observe(this) { (store, settings) ->
            this.store = store
            storeSettings = settings
            // A missing theme color keeps the previous MAIN_COLOR, black by default.
            settings?.appearanceTheme?.mainColor?.let { AppConstants.MAIN_COLOR = it }
            // Unlike the color, a null symbol clears it, and the basket total then shows no
            // symbol.
            AppConstants.CURRENCY_SYMBOL = store?.currencySymbol
            CurrencyLocalHelper.initStoreCurrencyLocal(settings?.currency)
        }
        _viewModel.cartLiveData.observe(this) { cart ->
            val products = cart.temporaryProducts.orEmpty()
            _basketAdapter.submitList(products)
            // A null symbol or subtotal is formatted as an empty string.
            findViewById<TextView>(R.id.basket_total).text = getString(R.string.kiosk_basket_total, AppConstants.CURRENCY_SYMBOL ?: "", cart.subtotal ?: "")
            // Checked here as well, since the cart can change while the destination stays the
            // same.
            basketLayout.isVisible = _navController.currentDestination?.id == R.id.mainFragment && products.isNotEmpty()
        }

        // After recreation the view model survives and its LiveData replays the stored pair to the
        // new observer, so the request is not repeated.
        if (savedInstanceState == null) _viewModel.getStoreAndStoreSettings()

        // The receipt printer plugged in at start (a new session finds it open already)
        val filter = IntentFilter(ACTION_USB_PERMISSION).apply { addAction(UsbManager.ACTION_USB_DEVICE_DETACHED) }
        // From API 33 a receiver must state whether it is exported; the permission intent is
        // addressed to this package.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(_usbReceiver, filter, RECEIVER_NOT_EXPORTED) else registerReceiver(_usbReceiver, filter)
        val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
        // Only the first printer in the device list is used.
        val printer = usbManager.deviceList.values.firstOrNull { isPrinter(it) }
        if (printer != null && !USBHelper.usbPrinting.IsOpened()) {
            // Without permission the system asks the user and answers with ACTION_USB_PERMISSION.
            // From API 31, FLAG_MUTABLE lets the system add the device and grant extras that the
            // receiver reads.
            if (usbManager.hasPermission(printer)) USBHelper.usbPrinting.Open(printer, this)
            else usbManager.requestPermission(printer, PendingIntent.getBroadcast(this, 0, Intent(ACTION_USB_PERMISSION).setPackage(packageName),
                if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0))
        }
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate; the printer connection, held in USBHelper,
        // stays open.
        unregisterReceiver(_usbReceiver)
        super.onDestroy()
    }

    /** The product's name and description. */
    fun onProductClick(product: ProductModel) {
        // build() shows the dialog; the OK button has no click action set.
        DialogBuilder.Builder(this)
            .title(product.title ?: "")
            .description(product.description ?: "")
            .positiveButtonText(getString(android.R.string.ok))
            .build()
    }

    /** The next customer starts on a new home screen with an empty cart (a new session token). */
    override fun timerDialogFinished() {
        // Clears the cart items the application holds, which addOrDeleteProduct fills.
        LEProductApplication.getInstance().clearUpdatedCartItems()
        // With the token removed, the new activity's onCreate makes another one.
        shared.setStringSharedPreferences("Token", null)
        // CLEAR_TASK drops every screen of this session from the task, and finish() ends this
        // instance as well.
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    private companion object {
        /**
         * The action of the permission PendingIntent; the receiver's filter matches it.
         */
        const val ACTION_USB_PERMISSION = "io.melteto.kiosk.USB_PERMISSION"
    }
}
