/*
 * Hosts a store's home screen: a bottom navigation bar over a nav host whose graph is inflated at
 * runtime with a KeepStateNavigator. onCreate builds the views and observers, saves the launch
 * store id and asks HomeViewModel for the store and its settings each time the observed address
 * emits. The resulting (store, settings) pair sets the currency, the bar colors, stored
 * preferences and whether a sale tab exists. That same hasSale flag fixes the tab order shared by
 * getPositionByNavId, setItem and destinationChanged. Cart events and a server version check can
 * each open a blocking dialog.
 */
package com.galtadex.melteto.ui.activities.home

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.pixplicity.easyprefs.library.Prefs
import com.galtadex.melteto.R
import com.galtadex.melteto.base.net.config.MelteToApiServices
import com.galtadex.melteto.base.net.config.RetrofitConfig
import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.DialogUtils
import com.galtadex.melteto.base.utils.FacebookPixel
import com.galtadex.melteto.base.utils.Helper
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.base.views.components.DynamicResources
import com.galtadex.melteto.data.data_source.cart.CartEvent
import com.galtadex.melteto.databinding.ActivityHomeBinding
import com.galtadex.melteto.presentation.store_details_main_tabs.StoreDetailsMainTabsViewModel
import com.galtadex.melteto.shared.enums.PriorityType
import com.galtadex.melteto.shared.helper.CurrencyLocalHelper
import com.galtadex.melteto.shared.helper.KeepStateNavigator
import com.galtadex.melteto.ui.base.BaseActivityNew
import com.galtadex.melteto.ui.base.BaseNewFragment
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.utils.ColorUtility
import io.melteto.product.LEProductApplication
import org.apache.maven.artifact.versioning.DefaultArtifactVersion
import java.math.BigDecimal
import java.util.HashMap

/**
 * Implements the fragment event listener's addOrDeleteProduct, so cart changes reported through it
 * reach the shared tab-state view model with tracking attached.
 */
class HomeActivity : BaseActivityNew(), BaseNewFragment.EventListener {

    /**
     * Inflated on first access, which is the setContentView call in onCreate; every later read
     * reuses that same binding.
     */
    private val _binding by lazy { ActivityHomeBinding.inflate(layoutInflater) }
    private val _viewModel: HomeViewModel by viewModels()
    private val viewModelStoreTabState: StoreDetailsMainTabsViewModel by viewModels()
    private lateinit var navigator: KeepStateNavigator
    /**
     * Both start helpers put this extra; when it is absent the null is passed on unchanged to the
     * preferences and to the store request.
     */
    private val storeId by lazy { intent.getStringExtra("storeId") }
    /**
     * Only startWithStoreID puts "params", so an activity launched through start reads null here.
     */
    private val _params by lazy { intent.getSerializableExtra("params") as HashMap<String, Any>? }
    /**
     * Lazy so the lookup runs only after setContentView has attached the nav host view; reading it
     * earlier would fail to find the controller.
     */
    private val navController by lazy { findNavController(R.id.home_nav_host_fragment) }

    companion object {
        /**
         * Shared, mutable column counts that every onCreate rewrites from the screen width; these
         * defaults hold only until the first HomeActivity is created.
         */
        var SPAN_COUNT_SEARCH = 2
        var SPAN_COUNT_CATEGORIES = 1

        /**
         * Sends the whole StoreModel along with its id and the chosen mode; the id is what this
         * class later reads back.
         */
        fun start(context: Context, storeModel: StoreModel, selectedMode: String) {
            context.startActivity(
                Intent(context, HomeActivity::class.java).putExtra("storeModel", storeModel)
                    .putExtra("storeId", storeModel.id).putExtra("mode", selectedMode)
            )
        }

        /**
         * Launches with only the store id, plus optional request params that are forwarded to the
         * store request.
         */
        fun startWithStoreID(
            context: Context,
            storeId: String,
            selectedMode: String,
            params: HashMap<String, Any>? = null
        ) {
            context.startActivity(
                Intent(context, HomeActivity::class.java).putExtra("storeId", storeId)
                    .putExtra("mode", selectedMode).putExtra("params", params)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setupView, because the nav host fragment and its controller exist only
        // once this layout is set.
        setContentView(_binding.root)
        setupView()
        setupObserve()
        MelteToPrefs.setLastSelectedStoreId(storeId)
        // Hide the bottom navigation while the keyboard is shown
        window.decorView.setOnApplyWindowInsetsListener { view, insets ->
            val isKeyboardVisible =
                WindowInsetsCompat.toWindowInsetsCompat(insets, view).isVisible(WindowInsetsCompat.Type.ime())
            _binding.navView.isVisible = !isKeyboardVisible
            // Returns the view's own inset handling so normal inset dispatch still happens after
            // the visibility change.
            view.onApplyWindowInsets(insets)

        }
        // Each new address triggers a fresh store request; a null address sends null coordinates
        // instead of skipping the request.
        _viewModel.addressRepository.subscribeToAddress().observe(this) {
            if (it == null)
                _viewModel.getStoreAndStoreSettings(storeId, null, null, _params)
            else
                _viewModel.getStoreAndStoreSettings(storeId, it.latitude, it.longitude, _params)
        }

        val displayMetrics = Helper.getDeviceDisplayMetrics(this)
        // Converts pixels to dp, e.g. 1080 px at density 2.75 gives about 392.7 dp, which picks 2
        // category and 2 search columns; 1000 dp picks 4 and 5.
        val widthDp = displayMetrics.widthPixels / displayMetrics.density
        SPAN_COUNT_CATEGORIES = if (widthDp < 600) {
            2
        } else if (widthDp < 900) {
            3
        } else if (widthDp < 1200) {
            4
        } else {
            6
        }
        SPAN_COUNT_SEARCH = if (widthDp < 600) {
            2
        } else if (widthDp < 900) {
            3
        } else if (widthDp < 1200) {
            5
        } else {
            6
        }
        checkVersioning()
    }

    private fun setupObserve() {
        observeMainRequestState(
            _viewModel, _binding.stateLayout
        )
        // The pair carries the store as first (hasSale, title, currency) and its settings as
        // second (currency, theme, modification).
        _viewModel.liveData.observe(this@HomeActivity) {
            CurrencyLocalHelper.initStoreCurrencyLocal(it.second?.currency)

            val color = it.second?.appearanceTheme?.mainColor
            setupNavigationBarTints(color)

            // Removing the key when the store has no main color keeps an earlier store's color
            // from lingering.
            if (color != null) {
                Prefs.putString("pref_app_base_store_color", color)
            } else {
                Prefs.remove("pref_app_base_store_color")
            }
            // Written only when the settings include a modification object; otherwise any earlier
            // stored value stays.
            it.second?.modification?.let { modification -> Prefs.putBoolean("show_modification", modification.show) }

            // Nothing in this class adds the sale item back, so the menu positions match the
            // four-tab order used whenever hasSale is not true.
            if (it.first?.hasSale != true) {
                _binding.navView.menu.removeItem(R.id.nav_sale)
            }

        }

        viewModelStoreTabState.subscribeToCartEvent().observe(this) {
            when (it) {
                is CartEvent.ProductNotRemoved -> {
                    DialogUtils.createDialogWithOkButton(
                        getString(R.string.warning), "Product Not Removed", this
                    )
                }
                is CartEvent.ProductNotAdded -> {
                    // A ProductNotAdded event for a product from the same store shows nothing.
                    if (it.productFromAnotherStore) {
                        val product = it.product

                        val dialog =
                            DialogUtils.createDialog(R.layout.dialog_with_two_button, this)
                        // Not cancelable, so the dialog closes only through one of its two
                        // buttons.
                        dialog?.setCancelable(false)
                        val titleTextView: TextView = dialog?.findViewById(R.id.titleTextView)!!
                        val messageTextView: TextView = dialog!!.findViewById(R.id.messageTextView)
                        val cancelButton: Button = dialog.findViewById(R.id.cancelButton)
                        val okButton: Button = dialog.findViewById(R.id.newCartButton)

                        titleTextView?.let {
                            it.background =
                                DynamicResources.createGradientDrawable(DynamicResources.appBaseColor)
                            it.text = getString(R.string.start_new_cart)
                        }
                        messageTextView?.let { it.text = getString(R.string.cart_already_contains) }

                        // Cancel keeps the current cart. The product's quantities are zeroed
                        // before it is passed to addProductToCartItems.
                        cancelButton?.setOnClickListener {
                            viewModelStoreTabState.productNotAdded()
                            product.quantityInCart = BigDecimal.ZERO
                            product.quantityFullInCart = 0.0
                            LEProductApplication.getInstance().addProductToCartItems(product)
                            dialog?.dismiss()
                        }

                        okButton?.setOnClickListener {

                            // Picks the starting quantity: weightInitial when priceUnits contains
                            // "lb" in any case, else quantityInitial; a missing or unparsable
                            // value gives 1.0, e.g. "LBS" with weightInitial "0.5" gives 0.5.
                            val d = if (product.priceUnits?.contains("lb", ignoreCase = true) == true) {
                                product.settings?.weightInitial?.toDoubleOrNull() ?: 1.0
                            } else {
                                product.settings?.quantityInitial?.toDoubleOrNull() ?: 1.0
                            }
                            product.quantityInCart = BigDecimal.valueOf(d)
                            // The updated cart items are cleared before the product is added with
                            // the third argument set to true.
                            LEProductApplication
                                .getInstance().clearUpdatedCartItems()
                            // Here the third argument is true, unlike the false passed from
                            // addOrDeleteProduct below.
                            viewModelStoreTabState.addOrDeleteProduct(
                                product.quantityInCart,
                                product,
                                true
                            )
                            dialog?.dismiss()
                        }

                        // Both buttons get the same gradient background from the bg_button
                        // drawable.
                        cancelButton?.background =
                            DynamicResources.getGradientDrawable(R.drawable.bg_button, this)
                        okButton?.background =
                            DynamicResources.getGradientDrawable(R.drawable.bg_button, this)

                        dialog?.show()
                    }
                }
                else -> {}
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so cart listening restarts after the activity
        // returns to the foreground.
        viewModelStoreTabState.listenCartChanges()
    }

    /**
     * Up navigation is delegated to the nav controller, which pops within the home graph.
     */
    override fun onSupportNavigateUp() = navController.navigateUp()

    private fun setupView() = with(_binding) {
        // Reading the lazy property here forces the controller lookup before the navigator is
        // added to it.
        val navController = navController

        // navigator is assigned only when the nav host fragment is found; if it is not, the
        // addNavigator call below throws UninitializedPropertyAccessException.
        supportFragmentManager.findFragmentById(R.id.home_nav_host_fragment)?.let { navHost ->
            navigator = KeepStateNavigator(this@HomeActivity, navHost.childFragmentManager, R.id.home_nav_host_fragment)
        }

        // setup custom navigator
        navController.navigatorProvider.addNavigator(navigator)

        // set navigation graph
        val navGraph = navController.navInflater.inflate(R.navigation.nav_home)
        // Assigning the graph moves the controller to the graph's start destination.
        navController.graph = navGraph

        // Keeps the bar selection in step with every destination change, including back
        // navigation.
        navController.addOnDestinationChangedListener { _, destination, _ -> destinationChanged(destination.id) }

        navView.setOnItemSelectedListener {
            // Tapping the tab that is already selected does nothing; returning true lets the bar
            // show the tapped item as selected.
            if (navView.selectedItemId != it.itemId) {
                setItem(getPositionByNavId(it.itemId), navController)
            }
            return@setOnItemSelectedListener true
        }
    }

    /**
     * Maps a menu id to its index in the bar: 0 to 4 when the store has a sale, 0 to 3 otherwise,
     * and -1 for any other id. The is_econo flag picks buy-it-again or search for the slot before
     * "more". For example, nav_more maps to 4 with a sale and to 3 without, matching the menu
     * after nav_sale is removed.
     */
    private fun getPositionByNavId(navId: Int): Int {
        return if (_viewModel.liveData.value?.first?.hasSale == true) {
            when (navId) {
                R.id.nav_store_home -> 0
                R.id.nav_sale -> 1
                R.id.nav_departments -> 2
                (if (resources.getBoolean(R.bool.is_econo))
                    R.id.nav_buy_it_again
                else R.id.nav_search) -> 3
                R.id.nav_more -> 4
                else -> -1
            }
        } else {
            when (navId) {
                R.id.nav_store_home -> 0
                R.id.nav_departments -> 1
                (if (resources.getBoolean(R.bool.is_econo))
                    R.id.nav_buy_it_again
                else R.id.nav_search) -> 2

                R.id.nav_more -> 3
                else -> -1
            }
        }
    }



    /**
     * Setup Navigation bottom bar colors
     */
    @SuppressLint("ResourceType")
    private fun setupNavigationBarTints(color: String?) {
        // Order matters: ColorStateList uses the first state set that matches, and the empty set
        // matches any state, so "checked" must come first.
        val iconstates: Array<IntArray?> = Array(size = 2, init = {
            when (it) {
                0 -> {
                    intArrayOf(android.R.attr.state_checked)
                }

                1 -> {
                    intArrayOf()
                }

                else -> {
                    IntArray(0)
                }
            }
        })

        // Checked items use the store color, or colorPrimary when there is none; every other item
        // is black.
        val iconcolor = intArrayOf(
            color?.let { ColorUtility.getColorOrBlack(it) } ?: ContextCompat.getColor(this, R.color.colorPrimary),
            ContextCompat.getColor(this, R.color.black)
        )
        val colorList = ColorStateList(iconstates, iconcolor)

        _binding.navView.itemIconTintList = colorList

        _binding.navView.itemTextColor = colorList
    }


    /**
     * The inverse of getPositionByNavId under the same hasSale rule; a position such as -1 matches
     * no branch, so nothing is navigated.
     */
    private fun setItem(position: Int, navController: NavController?) {
        val currentStore = _viewModel.liveData.value?.first
        val hasSale = currentStore?.hasSale == true
        if (navController == null) return
        if (hasSale) {
            when (position) {
                0 -> navController.navigate(R.id.nav_store_home)
                1 -> navController.navigate(R.id.nav_sale)
                2 -> navController.navigate(R.id.nav_departments)
                3 -> navController.navigate(
                    if (resources.getBoolean(R.bool.is_econo))
                        R.id.nav_buy_it_again
                    else R.id.nav_search
                )

                4 -> navController.navigate(R.id.nav_more)
            }
        } else {
            when (position) {
                0 -> navController.navigate(R.id.nav_store_home)
                1 -> navController.navigate(R.id.nav_departments)
                2 -> navController.navigate(
                    if (resources.getBoolean(R.bool.is_econo))
                        R.id.nav_buy_it_again
                    else R.id.nav_search
                )

                3 -> navController.navigate(R.id.nav_more)
            }
        }
    }

    /**
     * The current store's title and currency go to FacebookPixel.addedToCart before the cart
     * change is forwarded with false as the third argument.
     */
    override fun addOrDeleteProduct(count: BigDecimal, item: RecognizeProductModel) {
        /** facebook event **/
        val currentStore = _viewModel.liveData.value?.first
        FacebookPixel.addedToCart(currentStore?.title, item, currentStore?.currency)
        viewModelStoreTabState.addOrDeleteProduct(count, item, false)
    }

    /**
     * Each of these getters returns null until the first store and settings pair has been emitted.
     */
    val storeSettingsModel get() = _viewModel.liveData.value?.second

    val storeModel get() = _viewModel.liveData.value?.first

    val settingsLiveData get() = _viewModel.liveData

    /**
     * Checks the bar item at the destination's position, e.g. departments without a sale gives 1,
     * the second item; destinations outside the bar leave the selection as it is.
     */
    fun destinationChanged(destinationId: Int) {
        if (getPositionByNavId(destinationId) == -1) return
        _binding.navView.menu.getItem(getPositionByNavId(destinationId)).isChecked = true
    }

    private fun checkVersioning() {
        // The app name sent to the version endpoint depends on IS_BASE_APP.
        val header = mapOf<String, String>(
            Pair(
                "params[appName]",
                if (ConfigResourcesManager.IS_BASE_APP) "le_customers_application_android" else "le_customers_application_android_wl"
            )
        )
        RetrofitConfig.subscribe(
            MelteToApiServices.getAppVersion(header), {
                // Versions are compared component by component, not as strings, so an installed
                // 1.4.2 is lower than 1.10.0 and the dialog appears.
                DefaultArtifactVersion(
                    it.data["version"] as String
                ).let { actualVersion ->
                    if (DefaultArtifactVersion(Helper.getVersionName()).compareTo(actualVersion) < 0) {
                        // A High priority shows only an Update button; any other priority shows
                        // only OK. Because the dialog is not cancelable, the user must press that
                        // button to close it.
                        val priority = PriorityType.findByValue(it.data["priority"] as String)
                        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                        with(builder)
                        {
                            setTitle(getString(R.string.new_version_availabele_title))
                            setMessage(getString(R.string.new_version_availabele_description))
                            setCancelable(false)
                            if (priority == PriorityType.High) {
                                setPositiveButton(getString(R.string.update)) { dialog, _ ->
                                    dialog.cancel()

                                    // Tries the store app first and opens the web store page only
                                    // if no activity can handle that intent.
                                    try {
                                        startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=$packageName")
                                            )
                                        )
                                    } catch (exception: ActivityNotFoundException) {
                                        startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                                            )
                                        )
                                    }
                                }
                            } else {
                                setNegativeButton(getString(R.string.ok)) { dialog, _ ->
                                    dialog.cancel()
                                }
                            }
                            show()
                        }
                    }
                }
            },
            this
        )
    }
}
