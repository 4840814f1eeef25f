/*
 * Shows one order in detail: progress steps, customer and delivery data, fee and tax rows, payment
 * transactions, the product list, and buttons to add products or reorder. It starts from a
 * parcelable in the intent, which is either a live order (CurrentOrderModel) or a past one
 * (OrderHistoryModel). It then fetches the full order info and the store's status from the server.
 * setupData draws the whole screen and runs again each time order info or theme texts arrive, so
 * it clears or replaces what the previous call added. The delivery fee label comes from a chain of
 * store, store-settings and partner-settings requests, and each step still calls the next one when
 * its request fails.
 */
package com.galtadex.melteto.presentation.order_history_details

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galtadex.melteto.R
import com.galtadex.melteto.base.net.config.MelteToApiServices
import com.galtadex.melteto.base.net.config.RetrofitConfig
import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.base.utils.Helper
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.base.views.activity.BaseActivity
import com.galtadex.melteto.base.views.components.DynamicResources
import com.galtadex.melteto.econo.storeList.EconoStoresListActivity
import com.galtadex.melteto.model.cartModels.CartInfo
import com.galtadex.melteto.model.createOrderModels.TransactionsItem
import com.galtadex.melteto.model.orderModels.CurrentOrderModel
import com.galtadex.melteto.model.orderModels.OrderHistoryModel
import com.galtadex.melteto.model.orderModels.OrderProductModel
import com.galtadex.melteto.presentation.store_list.StoresListNewActivity
import com.galtadex.melteto.shared.enums.HistoryAdapterItemType
import com.galtadex.melteto.shared.enums.OrderProductStatusEnum
import com.galtadex.melteto.shared.enums.OrderStatusEnum
import com.galtadex.melteto.shared.helper.CurrencyLocalHelper
import com.galtadex.melteto.shoping_basket.views.adapter.OrdersHistoryRecyclerAdapter
import com.galtadex.melteto.ui.activities.cart.CartActivityNew
import com.galtadex.melteto.ui.adapters.OrderTransactionsAdapter
import io.melteto.models.models.storeModels.AppearanceThemeModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OrderHistoryDetailsActivity : BaseActivity() {
    /**
     * Set only when the intent marks the order as current. Its values are copied over
     * orderHistoryModel in setupData, so they win over the fetched data for the fields copied
     * there.
     */
    private var currentOrderModel: CurrentOrderModel? = null
    /**
     * For past orders this starts as the intent's parcelable. Each getOrderInfo response replaces
     * it. For a live order it stays null until that response arrives, so setupData draws nothing
     * from it before then.
     */
    private var orderHistoryModel: OrderHistoryModel? = null
    /**
     * Chooses which parcelable type the "data" extra holds, and whether the screen waits behind a
     * loader and refreshes on resume.
     */
    private var isCurrentOrder = false
    private val gson: Gson = Gson()
    /**
     * Created by the first setupData call that has products and reused after that through
     * updateData, so later renders keep the same adapter on the RecyclerView.
     */
    private var productsAdapter: OrdersHistoryRecyclerAdapter? = null
    /**
     * Captured in setupNeededToolbarIcons. When it is still null, the route and basket visibility
     * changes are skipped through the safe calls.
     */
    private var menu:Menu? = null
    /**
     * Label for the delivery fee row. getSettingsForTexts resets it to the string resource, and
     * checkDeliveryTextsAndSetInUi may replace it with a non-empty theme text.
     */
    private var deliveryFeeTitle: String? = null
    /**
     * Holds the rows last passed to the products adapter, including the section title rows.
     */
    private var oldProductsList = ArrayList<OrderProductModel>()
    /** The store and settings requests, disposed with the screen so their answers no longer reach it. */
    private val disposables = CompositeDisposable()
    /**
     * Locale.ROOT keeps the decimal separator independent of the device locale, so 12.5 is shown
     * as "12.5" everywhere. The same instance is shared by every amount on the screen and by both
     * adapters.
     */
    private val _numberFormat: NumberFormat by lazy {
        NumberFormat.getInstance(Locale.ROOT)
    }

    override fun getContentView(): Int  = R.layout.activity_order_history_details

    override fun activityTitle(): String = resources.getString(R.string.orders)

    /**
     * Fills the models and the currency locale before calling super.onCreate, so code run from the
     * base class's onCreate already sees them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isCurrentOrder = intent.getBooleanExtra("isCurrentOrder", false)
        if (isCurrentOrder) {
            // The same "data" extra holds a different parcelable type depending on isCurrentOrder.
            // Reading it as the wrong type would give no usable model.
            currentOrderModel = intent.getParcelableExtra("data")
        } else {
            orderHistoryModel = intent.getParcelableExtra("data")
            // Only the past-order branch sets the store currency locale at this point. A live
            // order has no currency step here.
            CurrencyLocalHelper.initStoreCurrencyLocal(orderHistoryModel?.currency)
        }

        // Starts the theme-text chain early. getOrderInfo starts it again, so the chain can run
        // more than once, and each run ends in a setupData render.
        getSettingsForTexts()

        super.onCreate(savedInstanceState)
    }

    /**
     * Labels the steps by shipping method, then either shows a loader for a live order or renders
     * a past order at once. It finishes by starting the order-info and store-status requests for
     * both kinds of order.
     */
    override fun setupView() {

        // "pickup" or "curbside pickup", in any case, relabels the last two steps and shows the
        // route icon in place of the basket icon. "shipping" only relabels them. For past orders
        // currentOrderModel is null, so the elvis branch reads the method from orderHistoryModel
        // instead.
        currentOrderModel?.shippingMethod?.let {
            if (it.equals("pickup", ignoreCase = true) || it.equals("curbside pickup", ignoreCase = true)) {
                findViewById<TextView>(R.id.orderDeliveringTextView).setText(R.string.ready_for_pickup)
                findViewById<TextView>(R.id.orderDeliveredTextView).setText(R.string.picked_up)
                val routeItem: MenuItem? = menu?.findItem(R.id.action_route)
                val basketItem: MenuItem? = menu?.findItem(R.id.action_shopping_basket)
                routeItem?.setVisible(true)
                basketItem?.setVisible(false)

            } else {
                if (it.equals("shipping", ignoreCase = true)) {
                    findViewById<TextView>(R.id.orderDeliveringTextView).setText(R.string.shipping)
                    findViewById<TextView>(R.id.orderDeliveredTextView).setText(R.string.shipped)
                }
            }
        } ?:
        orderHistoryModel?.shippingMethod?.let {
            if (it.equals("pickup", ignoreCase = true) || it.equals("curbside pickup", ignoreCase = true)) {
                findViewById<TextView>(R.id.orderDeliveringTextView).setText(R.string.ready_for_pickup)
                findViewById<TextView>(R.id.orderDeliveredTextView).setText(R.string.picked_up)
            } else {
                if (it.equals("shipping", ignoreCase = true)) {
                    findViewById<TextView>(R.id.orderDeliveringTextView).setText(R.string.shipping)
                    findViewById<TextView>(R.id.orderDeliveredTextView).setText(R.string.shipped)
                }
            }
        }

        if (isCurrentOrder) {
            // A live order has no full model yet. The loader stays up until the first setupData
            // call, from order info or from the text chain, dismisses it.
            showLoadingDialog()

        } else {
            setupData(orderHistoryModel)
            // A past order starts at new_ unless its status is canceled, delivered or picked_up,
            // compared without case. For example, "Delivered" gives delivered, while "assembling"
            // stays new_. A null status also stays new_.
            var state = OrderStatusEnum.new_
            if(orderHistoryModel?.status.equals("canceled", true)) {
                state = OrderStatusEnum.canceled
            } else if (orderHistoryModel?.status.equals("delivered", true)) {
                state = OrderStatusEnum.delivered
            } else if (orderHistoryModel?.status.equals("picked_up", true)) {
                state = OrderStatusEnum.picked_up
            }
            setupStates(state)
        }
        // checkStoreAvailability also runs in onResume, so on first start it runs twice and the
        // later answer decides the reorder views.
        getOrderInfo()
        checkStoreAvailability()
    }

    /**
     * Fetches the full order, replaces orderHistoryModel with it and re-renders. The id comes from
     * the live order or is parsed from the history model's string id.
     */
    private fun getOrderInfo() {
        // A history id that isn't numeric becomes null, and null is what gets sent as the orderId
        // parameter.
        val id = currentOrderModel?.id ?: orderHistoryModel?.id?.toLongOrNull()
        val params: Map<String, Any?> = mapOf(
                "params[token]" to MelteToPrefs.accessToken,
                "params[orderId]" to id)
        RetrofitConfig.subscribe(MelteToApiServices.createGetOrderInfo(params), {
            // The response data is a loose map. Serialising it to JSON and parsing it back with a
            // TypeToken turns it into the typed model.
            orderHistoryModel = gson.fromJson(gson.toJson(it.data), object : TypeToken<OrderHistoryModel>(){}.type)
            setupData(orderHistoryModel)
        }, this)
        // Restarts the theme-text chain so the delivery fee label is drawn again over the newly
        // fetched model.
        getSettingsForTexts()
    }

    /**
     * First step of the text chain: asks the store for its partner id, then moves on to the store
     * settings for that partner. A request error falls back to the configured PARTNER_ID, so the
     * chain still moves on.
     */
    private fun getSettingsForTexts() {
        // Resets the label to the resource default each time the chain starts, before any theme
        // text can override it.
        deliveryFeeTitle = getString(R.string.delivery_fee_title)
        val storeId = currentOrderModel?.storeId ?: orderHistoryModel?.storeId
        MelteToApiServices
                .getStore(mapOf("params[storeId]" to storeId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it == null) {
                        getStoreSettingsForTexts(ConfigResourcesManager.PARTNER_ID)
                    }
                    // The partner id is taken from data.partner.id only when partner is a map and
                    // id is a string. Otherwise the configured default is used.
                    val partner = (it.data["partner"] as? Map<*, *>)
                    val partnerId = (partner?.get("id") as? String)
                    getStoreSettingsForTexts(partnerId ?: ConfigResourcesManager.PARTNER_ID)
                }, {
                    getStoreSettingsForTexts(ConfigResourcesManager.PARTNER_ID)
                }).let(disposables::add)
    }

    /**
     * Second step: requests the store settings and extracts the store's appearance theme texts if
     * there are any. The partner id goes into the request only outside the base app, and only when
     * it isn't empty.
     */
    private fun getStoreSettingsForTexts(partnerId: String) {
        MelteToApiServices
                .getStoreSettings(if (ConfigResourcesManager.IS_BASE_APP) {
                    mapOf("params[storeId]" to (currentOrderModel?.storeId ?: orderHistoryModel?.storeId))
                } else {
                    // An empty partner id is left out of the parameters, not sent as an empty
                    // value.
                    if (partnerId.isNotEmpty()) {
                        mapOf("params[partnerId]" to partnerId, "params[storeId]" to (currentOrderModel?.storeId ?: orderHistoryModel?.storeId))
                    } else {
                        mapOf("params[storeId]" to (currentOrderModel?.storeId ?: orderHistoryModel?.storeId))
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // With no response the chain goes on without store texts, so only partner
                    // texts can apply.
                    if (it == null) {
                        getPartnersSettingsForTexts(partnerId)
                        return@subscribe
                    }
                    var storeThemeTexts: AppearanceThemeModel? = null
                    if (it.data["appearanceTheme"] != null) {
                        // The same JSON round trip as in getOrderInfo, turning the appearanceTheme
                        // map into AppearanceThemeModel.
                        storeThemeTexts = gson.fromJson(gson.toJson(it.data["appearanceTheme"]), object : TypeToken<AppearanceThemeModel>() {}.type)
                    }
                    getPartnersSettingsForTexts(partnerId, storeThemeTexts)
                }, {
                    getPartnersSettingsForTexts(partnerId)
                }).let(disposables::add)
    }

    /**
     * Third step: loads the partner's theme texts and merges them into the store texts. Store
     * values win wherever they are non-empty. A failed request hands the store texts on unchanged.
     */
    private fun getPartnersSettingsForTexts(partnerId: String, storeThemeTexts: AppearanceThemeModel? = null) {
        MelteToApiServices
                .getPartnerSettings(mapOf("params[partnerId]" to partnerId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it == null) {
                        checkDeliveryTextsAndSetInUi(storeThemeTexts)
                        return@subscribe
                    }
                    var themeTexts = storeThemeTexts
                    var partnerTexts: AppearanceThemeModel? = null
                    if (it.data["appearanceTheme"] != null) {
                        partnerTexts = gson.fromJson(gson.toJson(it.data["appearanceTheme"]), object : TypeToken<AppearanceThemeModel>() {}.type)
                    }
                    // Without store texts, the partner texts are used whole. With both, only the
                    // six titles below are filled from the partner, and only where the store value
                    // is null or empty. For example, a store deliveryFeeTitle of "" and a partner
                    // value of "Service fee" give "Service fee".
                    if (themeTexts == null) {
                        themeTexts = partnerTexts
                    } else if (partnerTexts != null) {
                        // Changes the store theme object in place rather than making a merged
                        // copy.
                        themeTexts.run {
                            deliveryCollectingChargeTitle = getCorrectValueForTheme(deliveryCollectingChargeTitle, partnerTexts.deliveryCollectingChargeTitle)
                            deliveryCollectingDistanceTitle = getCorrectValueForTheme(deliveryCollectingDistanceTitle, partnerTexts.deliveryCollectingDistanceTitle)
                            deliveryCollectingTitle = getCorrectValueForTheme(deliveryCollectingTitle, partnerTexts.deliveryCollectingTitle)
                            deliveryFeeTitle = getCorrectValueForTheme(deliveryFeeTitle, partnerTexts.deliveryFeeTitle)
                            pickupCollectingTitle = getCorrectValueForTheme(pickupCollectingTitle, partnerTexts.pickupCollectingTitle)
                            pickupCollectingChargeTitle = getCorrectValueForTheme(pickupCollectingChargeTitle, partnerTexts.pickupCollectingChargeTitle)
                        }
                    }
                    checkDeliveryTextsAndSetInUi(themeTexts)
                }, {
                    checkDeliveryTextsAndSetInUi(storeThemeTexts)
                }).let(disposables::add)
    }

    /**
     * Returns the first argument unless it is null or empty. In that case it returns the second,
     * even if the second is null as well.
     */
    private fun getCorrectValueForTheme(defaultValue: String?, replaceValue: String?): String? {
        return if (defaultValue.isNullOrEmpty()) replaceValue else defaultValue
    }

    /**
     * Last step of the chain: picks the fee label, then renders the whole screen again so the new
     * label shows.
     */
    private fun checkDeliveryTextsAndSetInUi(themeTexts: AppearanceThemeModel?) {
        // The argument order lets a non-empty theme title win. With no theme, or an empty title,
        // the resource string set in getSettingsForTexts stays.
        deliveryFeeTitle = getCorrectValueForTheme(themeTexts?.deliveryFeeTitle, deliveryFeeTitle)
        setupData(orderHistoryModel)
    }

    /**
     * Renders every section from the given model. It runs several times, after order info and
     * after each text chain, so dynamic rows are cleared first and the adapters are replaced or
     * updated.
     */
    private fun setupData(orderHistoryModel: OrderHistoryModel?) {
        // For a live order the fetched model is overwritten with the intent's values.
        // Transactions, wrapping, status, currency and shipping method are not copied and keep the
        // server's values. A null model skips the copy.
        if (isCurrentOrder) {
            orderHistoryModel?.apply {
                id = currentOrderModel?.id
                customerMembershipId = currentOrderModel?.customerMembershipId
                currencySymbol = currentOrderModel?.currencySymbol
                bagPrice = currentOrderModel?.bagPrice
                customerFirstName = currentOrderModel?.customerFirstName
                customerLastName = currentOrderModel?.customerLastName
                deliveryAddressFirstLine = currentOrderModel?.deliveryAddressFirstLine
                deliveryAddressSecondLine = currentOrderModel?.deliveryAddressSecondLine
                customerPhone = currentOrderModel?.customerPhoneNumber
                deliveryDate = currentOrderModel?.deliveryDate
                deliveryTimePeriod = currentOrderModel?.deliveryTimePeriod
                deliveryFee = currentOrderModel?.deliveryFee
                deliveryTariffTitle = currentOrderModel?.deliveryTariffTitle
                subtotal = currentOrderModel?.subtotal
                collectingFees = currentOrderModel?.collectingFees
                appliedTaxes = currentOrderModel?.appliedTaxes
                tips = currentOrderModel?.tips
                couponDeduction = currentOrderModel?.couponDeduction
                total = currentOrderModel?.total
                products = currentOrderModel?.products
            }
        }

        // A new transactions adapter is created and attached on every call, replacing the previous
        // one.
        val recyclerView: RecyclerView = findViewById(R.id.order_detaisl_transaction_recycler_view)
        val orderTransactionsAdapter = OrderTransactionsAdapter(_numberFormat)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(this.context)
            adapter = orderTransactionsAdapter
            hasFixedSize()
        }

        // Every transaction and related transaction is given the order's currency and symbol,
        // overwriting what they held, before display.
        orderHistoryModel?.transactions?.let {list: List<TransactionsItem> ->
            list.forEach { item ->
                item.currency = orderHistoryModel.currency
                item.currencySymbol = orderHistoryModel.currencySymbol
                item.relatedTransactions?.forEach { related ->
                    related.currency = orderHistoryModel.currency
                    related.currencySymbol = orderHistoryModel.currencySymbol
                }
            }
        }
        // Gathers the related transactions of all top-level transactions into one flat list. These
        // are treated as refunds.
        val listOfRefunds = orderHistoryModel?.transactions?.let {it: List<TransactionsItem> ->
            it.fold(ArrayList<TransactionsItem>(), {acc, it -> acc.addAll(it.relatedTransactions ?: emptyList()); acc})
        }

        if (listOfRefunds != null && listOfRefunds.isNotEmpty()) {
            // Refunds are flagged and moved to the end of the top-level list. removeAll drops
            // copies that are already top-level, then addAll appends them. They also stay nested,
            // so a later call finds the same set and the list keeps its shape instead of growing.
            listOfRefunds.forEach { it -> it.refund = true }
            orderHistoryModel?.transactions?.run { removeAll(listOfRefunds); addAll(listOfRefunds) }
        }

        orderHistoryModel?.transactions?.let {
            orderTransactionsAdapter.submitList(it)
        }

        Log.d("ORDER_STATUS", "setupData  currentOrderModel shippingMethod ${currentOrderModel?.shippingMethod}")
        // Repeats the step labelling from setupView, now that a fetched model may supply the
        // shipping method and the toolbar menu may exist.
        currentOrderModel?.shippingMethod?.let {
            if (it.equals("pickup", ignoreCase = true) || it.equals("curbside pickup", ignoreCase = true)) {
                findViewById<TextView>(R.id.orderDeliveringTextView).setText(R.string.ready_for_pickup)
                findViewById<TextView>(R.id.orderDeliveredTextView).setText(R.string.picked_up)

                val routeItem: MenuItem? = menu?.findItem(R.id.action_route)
                val basketItem: MenuItem? = menu?.findItem(R.id.action_shopping_basket)
                routeItem?.setVisible(true)
                basketItem?.setVisible(false)

            } else {
                if (it.equals("shipping", ignoreCase = true)) {
                    findViewById<TextView>(R.id.orderDeliveringTextView).setText(R.string.shipping)
                    findViewById<TextView>(R.id.orderDeliveredTextView).setText(R.string.shipped)
                }
            }
        } ?:
        orderHistoryModel?.shippingMethod?.let {
            if (it.equals("pickup", ignoreCase = true) || it.equals("curbside pickup", ignoreCase = true)) {
                findViewById<TextView>(R.id.orderDeliveringTextView).setText(R.string.ready_for_pickup)
                findViewById<TextView>(R.id.orderDeliveredTextView).setText(R.string.picked_up)
            } else {
                if (it.equals("shipping", ignoreCase = true)) {
                    findViewById<TextView>(R.id.orderDeliveringTextView).setText(R.string.shipping)
                    findViewById<TextView>(R.id.orderDeliveredTextView).setText(R.string.shipped)
                }
            }
        }

        // Closes the loader opened in setupView for live orders. Whichever render runs first
        // closes it.
        dismissLoadingDialog()

        val customerMembershipId = orderHistoryModel?.customerMembershipId
            findViewById<TextView>(R.id.orderNumbertextView)?.text =
                    "${getString(R.string.order)} #${orderHistoryModel?.id}"

        orderHistoryModel?.let {
            findViewById<TextView>(R.id.userTextView)?.text = "${it.customerFirstName ?: ""} ${it.customerLastName ?: ""}".apply {
                findViewById<View>(R.id.userTextView).visibility = if (this.isNotEmpty()) View.VISIBLE else View.GONE
                findViewById<View>(R.id.userTitle).visibility = if (this.isNotEmpty()) View.VISIBLE else View.GONE
            }
            // membershipIdVal is empty exactly when the id is null or empty. That decides whether
            // the membership row and its title are shown.
            val membershipIdVal = if (customerMembershipId.isNullOrEmpty()) "" else "${getString(R.string.membership_id_value)}: $customerMembershipId"
            findViewById<TextView>(R.id.memberShipIdTextView)?.text = customerMembershipId.apply {
                findViewById<View>(R.id.memberShipIdTextView).visibility = if (membershipIdVal.isNotEmpty()) View.VISIBLE else View.GONE
                findViewById<View>(R.id.memberShipIdTitle).visibility = if (membershipIdVal.isNotEmpty()) View.VISIBLE else View.GONE
            }
            findViewById<TextView>(R.id.addressTextView)?.let { tv ->
                tv.text = "${it.deliveryAddressFirstLine ?: ""}, " +
                        "${it.deliveryAddressSecondLine ?: ""}"
            }
            // The phone row and its title are hidden when the number is null or empty.
            findViewById<TextView>(R.id.phoneTextView)?.text = (it.customerPhone ?: "").apply {
                findViewById<View>(R.id.phoneTextView).visibility = if (this.isNotEmpty()) View.VISIBLE else View.GONE
                findViewById<View>(R.id.phoneTitle).visibility = if (this.isNotEmpty()) View.VISIBLE else View.GONE
            }
        }

        // The period is split on "-" and both ends are trimmed and reformatted after the date. For
        // example, "10:00 - 12:00" gives two times. With fewer than two parts the view is left
        // unchanged, and any parts after the second are ignored.
        orderHistoryModel?.deliveryTimePeriod?.let { timestamp ->
            val arr = timestamp.split("-".toRegex())
            if (arr.isNotEmpty() && arr.size > 1) {
                findViewById<TextView>(R.id.deliveryTimeTextView)?.let { tv ->
                    tv.text = "${Helper.parseDateToNameOfMonth(orderHistoryModel.deliveryDate)}, ${Helper.changeTimeFormat(this, arr[0].trim())} - ${Helper.changeTimeFormat(this, arr[1].trim())}"
                }
            }
        }

        // The fee row is hidden when isFree is true. For example, "0.00" hides it and "2.50" shows
        // it. The label text is set either way.
        findViewById<LinearLayout>(R.id.deliveryFeeTitleLayout).visibility = if(orderHistoryModel?.deliveryFee.isFree()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.deliveryFeeTitleTextView).setText(deliveryFeeTitle)

        // The same delivery fee is written to both the service charge view and the tariff view. A
        // value that isn't numeric is shown as 0.
        findViewById<TextView>(R.id.serviceChargeValueTextView)?.let {
                it.text = _numberFormat.format(orderHistoryModel?.deliveryFee?.toDoubleOrNull() ?: 0.0)
        }
        findViewById<TextView>(R.id.deliveryTariffTextView)?.text = _numberFormat.format(orderHistoryModel?.deliveryFee?.toDoubleOrNull() ?: 0.0)

        // A missing or non-numeric subtotal is shown as 0.
        findViewById<TextView>(R.id.subTotalValueTextView)?.text = _numberFormat.format(orderHistoryModel?.subtotal?.toDoubleOrNull() ?: 0.0)

        val inflater: LayoutInflater = LayoutInflater.from(this)
        // Fee rows are inflated as children, so the container is emptied first. Otherwise repeated
        // renders would stack the same rows again.
        findViewById<LinearLayout>(R.id.collectingFeesLayout).removeAllViews()
        // takeIf skips an empty list, so no rows are added and the container stays empty.
        orderHistoryModel?.collectingFees?.takeIf { it.isNotEmpty() }?.forEach {
            val viewChild: View = inflater.inflate(R.layout.collecting_fee_item, findViewById(R.id.collectingFeesLayout), false)
            val itemTitle: TextView = viewChild.findViewById(R.id.item_title)
            val itemValue: TextView = viewChild.findViewById(R.id.item_amount)

            itemTitle.text = it.title ?: ""
            itemValue.text = _numberFormat.format(it.amount?.toDoubleOrNull() ?: 0.0)
            findViewById<LinearLayout>(R.id.collectingFeesLayout).addView(viewChild)
        }

        // The same clear-then-inflate pattern as the fee rows, reusing the fee item layout for
        // each applied tax.
        findViewById<LinearLayout>(R.id.taxesLayout).removeAllViews()
        orderHistoryModel?.appliedTaxes?.takeIf { it.isNotEmpty() }?.forEach {
            val viewChild: View = inflater.inflate(R.layout.collecting_fee_item, findViewById(R.id.taxesLayout), false)
            val itemTitle: TextView = viewChild.findViewById(R.id.item_title)
            val itemValue: TextView = viewChild.findViewById(R.id.item_amount)

            itemTitle.text = it.title
            itemValue.text = _numberFormat.format(it.amount?.toDoubleOrNull() ?: 0.0)
            findViewById<LinearLayout>(R.id.taxesLayout).addView(viewChild)
        }

        // Adds up the pack totals, counting a null pack total as 0. A missing or empty pack list
        // gives 0.0. For example, totals 1.5 and 2.0 give 3.5.
        val packsTotal: Double? = orderHistoryModel?.wrapping?.packs?.map { it.total }?.reduceOrNull { total, pack -> total?.plus(pack ?: 0.0) } ?: 0.0
        // The packs row is shown only when at least one pack has a positive quantity, whatever the
        // summed total is.
        findViewById<LinearLayout>(R.id.packsValueLayout).visibility = if((orderHistoryModel?.wrapping?.packs?.count({(it?.qty ?: 0f) > 0f}) ?: 0) > 0)
            View.VISIBLE
        else
            View.GONE

        findViewById<TextView>(R.id.packsValueTextView)?.let {
            it.text = _numberFormat.format(packsTotal ?: 0.0)
        }

        // The tips and coupon rows use the same isFree test as the delivery fee. Hidden rows still
        // get their formatted text.
        findViewById<LinearLayout>(R.id.tipsValueLayout).visibility =
            if (orderHistoryModel?.tips.isFree()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tipsValueTextView)?.text =
                _numberFormat.format(orderHistoryModel?.tips?.toDoubleOrNull() ?: 0.0)

        findViewById<LinearLayout>(R.id.couponValueLayout).visibility =
            if (orderHistoryModel?.couponDeduction.isFree()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.couponValueTextView)?.text =
                _numberFormat.format(orderHistoryModel?.couponDeduction?.toDoubleOrNull() ?: 0.0)


        // The total is shown as the server sent it, not recomputed from the rows above.
        findViewById<TextView>(R.id.totalValueTextView)?.text =
                _numberFormat.format(orderHistoryModel?.total?.toDoubleOrNull() ?: 0.0)

        // Builds the product list in up to three sections: collecting (new and partially skipped
        // products), collected (all other statuses) and packs (positive quantity). Each section
        // gets its title row only when it has items.
        orderHistoryModel?.let {
            if (it.products != null) {

                val objectList = ArrayList<OrderProductModel>()
                val newAndSkippedList: MutableList<OrderProductModel> = mutableListOf()
                val productList: MutableList<OrderProductModel> = mutableListOf()
                val packList: MutableList<OrderProductModel> = mutableListOf()

                // Title rows are OrderProductModel instances marked with the TITLE item type. They
                // carry the localized section label for the adapter to draw.
                val collectingTitle = OrderProductModel(null, "collecting", null, null, null, null, getString(R.string.collecting), null, null, null, null, null, null, HistoryAdapterItemType.TITLE.value)
                val collectedTitle = OrderProductModel(null, "collected", null, null, null, null, getString(R.string.collected), null, null, null, null, null, null, HistoryAdapterItemType.TITLE.value)
                val packsTitle = OrderProductModel(null, "packs", null, null, null, null, getString(R.string.packs), null, null, null, null, null, null, HistoryAdapterItemType.TITLE.value)

                it.products?.forEach { item ->
                    item.itemType = HistoryAdapterItemType.PRODUCT.value

                    // Status is compared with the enum's value. Anything other than NEW or
                    // PARTIALLY_SKIPPED, including null, goes to the collected section.
                    if (item.status == OrderProductStatusEnum.NEW.value || item.status == OrderProductStatusEnum.PARTIALLY_SKIPPED.value) {
                        newAndSkippedList.add(item)
                    } else {
                        productList.add(item)
                    }
                }

                // Each pack with a positive quantity is wrapped in an OrderProductModel of PACK
                // type, so it shares one list with the products.
                it.wrapping?.packs?.filter {(it?.qty ?: 0f) > 0f }?.forEach { pack ->
                    packList.add(OrderProductModel(packModel = pack, itemType =  HistoryAdapterItemType.PACK.value))
                }

                if (newAndSkippedList.isNotEmpty()) {
                    objectList.add(collectingTitle)
                    objectList.addAll(newAndSkippedList)
                }

                if (productList.isNotEmpty()) {
                    objectList.add(collectedTitle)
                    objectList.addAll(productList)
                }

                if (packList.isNotEmpty()) {
                    objectList.add(packsTitle)
                    objectList.addAll(packList)
                }

                // The layout manager and adapter are set up once. Later renders pass the new rows
                // to updateData.
                if (productsAdapter == null) {
                    findViewById<RecyclerView>(R.id.orderRecyclerView).layoutManager = LinearLayoutManager(this)
                    ViewCompat.setNestedScrollingEnabled(findViewById<RecyclerView>(R.id.orderRecyclerView), false)
                    productsAdapter = OrdersHistoryRecyclerAdapter(this, objectList, _numberFormat)
                    findViewById<RecyclerView>(R.id.orderRecyclerView).adapter = productsAdapter
                } else {
                    productsAdapter?.apply {
                        updateData(objectList)
                    }
                }

                oldProductsList.clear()
                oldProductsList.addAll(objectList)


                // The add-products button shows only for live orders whose status is new or
                // pending, compared in lowercase, and in those cases reorder is hidden.
                // checkStoreAvailability also sets reorder's visibility, so whichever of the two
                // runs last decides it.
                if (currentOrderModel == null)
                    findViewById<Button>(R.id.addProductOrderButton).visibility = View.GONE
                else if (currentOrderModel?.status?.lowercase() == "new")
                {
                    findViewById<Button>(R.id.addProductOrderButton).visibility = View.VISIBLE
                    findViewById<Button>(R.id.reorderOrderButton).visibility = View.GONE
                } else if (currentOrderModel?.status?.lowercase() == "pending") {
                    findViewById<Button>(R.id.addProductOrderButton).visibility = View.VISIBLE
                    findViewById<Button>(R.id.reorderOrderButton).visibility = View.GONE
                } else {
                    findViewById<Button>(R.id.addProductOrderButton).visibility = View.GONE
                }

                // The button background comes from the dynamic gradient resource and is set again
                // on every render.
                findViewById<Button>(R.id.addProductOrderButton)?.background = DynamicResources.getGradientDrawable(R.drawable.bg_button, this)
                findViewById<Button>(R.id.addProductOrderButton).setOnClickListener {
                    CoroutineScope(Dispatchers.IO).launch {
                        openRelatedOrder(currentOrderModel)
                    }
                }

                // Reorder asks the server to rebuild the cart from this order. On result 1 it
                // stores the returned cart, refreshes the basket badge and opens the cart after 2
                // seconds. Other results only close the loader.
                findViewById<Button>(R.id.reorderOrderButton).setOnClickListener {
                    showLoadingDialog()
                    RetrofitConfig.subscribe(MelteToApiServices.reorderOrder(mapOf("params[token]" to MelteToPrefs.accessToken,
                                "params[orderId]" to orderHistoryModel?.id)), {
                        dismissLoadingDialog()

                        if(it.result == 1){
                            // Collects the titles of products the server couldn't add. Entries
                            // without a title are skipped.
                            val notAddedProducts = ArrayList<String>()
                            (it.data["not_added_products"] as? List<*>)?.forEach {
                                (it as? Map<*, *>)?.get("title")?.let {
                                    notAddedProducts.add(it as String)
                                }
                            }
                            // The cart map goes through JSON into CartInfo and is saved to prefs
                            // before the badge is refreshed.
                            MelteToPrefs.cartInfo = gson.fromJson(gson.toJson((it.data["cart"] as? Map<*, *>)), object : TypeToken<CartInfo>(){}.type)
                            setupShopingBasketBadge()
                            // For example, titles "Milk" and "Bread" give the unable_to_reorder
                            // text followed by "Milk,Bread". With no titles the cart opens with
                            // null.
                            Handler().postDelayed({ CartActivityNew.start(this, if(notAddedProducts.isNotEmpty()) "${getString(R.string.unable_to_reorder)}${notAddedProducts.joinToString(",")}" else null) }, 2000)
                        }

                    }, this)
                }
            }
        }
    }

    /**
     * An amount counts as free when it is null, empty, "free" in any case, or exactly "0" or
     * "0.00". Any other text, such as "0.0", counts as not free.
     */
    private fun String?.isFree(): Boolean = when{
        this == null -> true
        this.isEmpty() -> true
        this.lowercase(Locale.ENGLISH) == "free" -> true
        this == "0" -> true
        this == "0.00" -> true
        else -> false
    }

    /**
     * Highlights one progress step. The work is posted with runOnUiThread, so callers on any
     * thread can use it.
     */
    private fun setupStates(state: OrderStatusEnum) {
        runOnUiThread {
            // The same step labelling as setupView, except that here "shipping" also shows the
            // route icon and hides the basket.
            currentOrderModel?.shippingMethod?.let {
                if (it.equals("pickup", ignoreCase = true) || it.equals("curbside pickup", ignoreCase = true)) {
                    findViewById<TextView>(R.id.orderDeliveringTextView).setText(R.string.ready_for_pickup)
                    findViewById<TextView>(R.id.orderDeliveredTextView).setText(R.string.picked_up)
                    val routeItem: MenuItem? = menu?.findItem(R.id.action_route)
                    val basketItem: MenuItem? = menu?.findItem(R.id.action_shopping_basket)
                    routeItem?.setVisible(true)
                    basketItem?.setVisible(false)

                } else {
                    if (it.equals("shipping", ignoreCase = true)) {
                        findViewById<TextView>(R.id.orderDeliveringTextView).setText(R.string.shipping)
                        findViewById<TextView>(R.id.orderDeliveredTextView).setText(R.string.shipped)

                        val routeItem: MenuItem? = menu?.findItem(R.id.action_route)
                        val basketItem: MenuItem? = menu?.findItem(R.id.action_shopping_basket)
                        routeItem?.setVisible(true)
                        basketItem?.setVisible(false)
                    }
                }
            } ?:
            orderHistoryModel?.shippingMethod?.let {
                if (it.equals("pickup", ignoreCase = true) || it.equals("curbside pickup", ignoreCase = true)) {
                    findViewById<TextView>(R.id.orderDeliveringTextView).setText(R.string.ready_for_pickup)
                    findViewById<TextView>(R.id.orderDeliveredTextView).setText(R.string.picked_up)

                } else {
                    if (it.equals("shipping", ignoreCase = true)) {
                        findViewById<TextView>(R.id.orderDeliveringTextView).setText(R.string.shipping)
                        findViewById<TextView>(R.id.orderDeliveredTextView).setText(R.string.shipped)
                    }
                }
            }

            // Canceled swaps the whole step row for a canceled label. Other states reset all icons
            // to inactive, then activate the matching one. assembled and delivering share the
            // third step, and delivered and picked_up share the fourth.
            if (OrderStatusEnum.canceled == state) {
                findViewById<LinearLayout>(R.id.deliveryStateLayout)?.visibility = View.GONE
                findViewById<TextView>(R.id.orderCanceledTextView)?.visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.deliveryStateLayout)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.orderCanceledTextView)?.visibility = View.GONE

                uncheckAllStates()

                when (state) {
                    OrderStatusEnum.new_ -> {
                        findViewById<TextView>(R.id.orderReceivedTextView)?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_order_received_active, 0, 0)
                    }
                    OrderStatusEnum.assembling -> {
                        findViewById<TextView>(R.id.orderCollectingTextView)?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_order_collecting_active, 0, 0)
                    }
                    OrderStatusEnum.delivering,
                    OrderStatusEnum.assembled-> {
                        findViewById<TextView>(R.id.orderDeliveringTextView)?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_order_delivering_active, 0, 0)
                    }
                    OrderStatusEnum.delivered,
                    OrderStatusEnum.picked_up -> {
                        findViewById<TextView>(R.id.orderDeliveredTextView)?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_order_delivered_active, 0, 0)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Sets all four step icons to their inactive drawables, so setupStates can then mark a single
     * step as active.
     */
    private fun uncheckAllStates() {
        findViewById<TextView>(R.id.orderReceivedTextView)?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_order_received_inactive, 0, 0)
        findViewById<TextView>(R.id.orderCollectingTextView)?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_order_collecting_inactive, 0, 0)
        findViewById<TextView>(R.id.orderDeliveringTextView)?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_order_delivering_inactive, 0, 0)
        findViewById<TextView>(R.id.orderDeliveredTextView)?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_order_delivered_inactive, 0, 0)
    }

    /**
     * Stores the toolbar menu handed over by the base class, so the shipping-method code can
     * switch the route and basket items later.
     */
    override fun setupNeededToolbarIcons(menu: Menu?) {
        this.menu = menu
    }

    /**
     * Live orders refresh their step and data each time the screen returns. Store status is
     * rechecked for every order.
     */
    override fun onResume() {
        super.onResume()

        if (isCurrentOrder) {
            refreshCurrentOrder()
        }
        checkStoreAvailability()
    }

    /**
     * The highlighted step comes from currentOrderModel's status, which getOrderInfo doesn't
     * change. For example, "Paid_By_Driver" lowercases to paid_by_driver and lights the delivering
     * step.
     */
    private fun refreshCurrentOrder() {
        currentOrderModel?.let {
            setupStates(getOrderStatusEnum(it.status?.lowercase()))
            getOrderInfo()
        }
    }

    companion object {
        /**
         * Maps server statuses, lowercased by the caller, onto the four steps. Several driver and
         * store statuses count as delivering, "expired" and "picked_up" count as delivered, and
         * anything unknown counts as new. The history list opens an order whose step is neither
         * canceled nor delivered as the current order.
         */
        fun getOrderStatusEnum(status: String?) = when (status) {
            "new" -> OrderStatusEnum.new_
            "assembling" -> OrderStatusEnum.assembling
            "assembled" -> OrderStatusEnum.delivering
            "checked_by_driver" -> OrderStatusEnum.delivering
            "paid_by_driver" -> OrderStatusEnum.delivering
            "delivering" -> OrderStatusEnum.delivering
            "transfer_to_driver" -> OrderStatusEnum.delivering
            "canceled" -> OrderStatusEnum.canceled
            "reached_the_store" -> OrderStatusEnum.delivering
            "delivered" -> OrderStatusEnum.delivered
            "arrived" -> OrderStatusEnum.delivering
            "signed" -> OrderStatusEnum.delivering
            "expired" -> OrderStatusEnum.delivered
            "picked_up" -> OrderStatusEnum.delivered
            else -> OrderStatusEnum.new_
        }
    }

    /**
     * Opens a maps directions view with the live order's store latitude and longitude as the
     * destination.
     */
    override fun onRouteClicked() {
        val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=${currentOrderModel?.storeLat},${currentOrderModel?.storeLon}")
        )
        this.startActivity(intent)
    }

    /**
     * Cart updates from the base class are ignored on this screen.
     */
    override fun updateDataIfNeeded(cartInfo: CartInfo?) {
    }

    /**
     * Decides reorder from the store's status. An inactive store shows a notice and hides reorder.
     * An active store shows reorder for past orders, and for live orders whose status is set and
     * is neither new nor pending. Errors leave the views as they were.
     */
    private fun checkStoreAvailability() {
        val storeId = currentOrderModel?.storeId ?: orderHistoryModel?.storeId
        // There is nothing to query without a store id, for example when the intent carried no
        // model.
        if (storeId == null) return

        MelteToApiServices
                .getStore(mapOf("params[storeId]" to storeId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val storeStatus = it.data["status"] as? String
                    // A missing or non-string status counts as not active.
                    if ((storeStatus ?: "") == "active") {
                        if (currentOrderModel != null) {

                            if (currentOrderModel?.status == null)   {
                                findViewById<TextView>(R.id.isStoreActiveText).visibility = View.GONE
                                findViewById<Button>(R.id.reorderOrderButton).visibility = View.GONE
                            } else if (currentOrderModel?.status?.lowercase() == "new") {
                                findViewById<TextView>(R.id.isStoreActiveText).visibility = View.GONE
                                findViewById<Button>(R.id.reorderOrderButton).visibility = View.GONE
                            } else if (currentOrderModel?.status?.lowercase() == "pending") {
                                findViewById<TextView>(R.id.isStoreActiveText).visibility = View.GONE
                                findViewById<Button>(R.id.reorderOrderButton).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.isStoreActiveText).visibility = View.GONE
                                findViewById<Button>(R.id.reorderOrderButton).visibility = View.VISIBLE
                            }
                        } else {
                            findViewById<TextView>(R.id.isStoreActiveText).visibility = View.GONE
                            findViewById<Button>(R.id.reorderOrderButton).visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<TextView>(R.id.isStoreActiveText).visibility = View.VISIBLE
                        findViewById<Button>(R.id.reorderOrderButton).visibility = View.GONE
                    }
                }, {

                }).let(disposables::add)
    }

    /**
     * Disposed before super.onDestroy, so no queued store or settings answer can run setupData on
     * a destroyed screen.
     */
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * When the screen was opened from a notification, back goes to the store list with CLEAR_TOP
     * and finishes this screen. The Econo list is used when the is_econo flag is set, and the
     * default back handling is used otherwise.
     */
    override fun onBackPressed() {
        if (intent.hasExtra("isFromNotification")) {// handle from notification
            val intent = if(resources.getBoolean(R.bool.is_econo)) Intent(this, EconoStoresListActivity::class.java) else Intent(this, StoresListNewActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
