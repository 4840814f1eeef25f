package io.melteto.kiosk.ui.activities.home.checkout

import androidx.lifecycle.MutableLiveData

import com.galtadex.melteto.base.net.config.RetrofitConfig
import com.galtadex.melteto.base.utils.ConfigResourcesManager
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.providers.UserServiceProvider
import com.galtadex.melteto.ui.base.BaseViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject

import io.melteto.kiosk.model.checkoutModels.CartReceiptRequestModel
import io.melteto.kiosk.model.checkoutModels.CartReceiptResponseModel
import io.melteto.kiosk.model.checkoutModels.OrderStatusModel
import io.melteto.kiosk.model.checkoutModels.PaymentModel
import io.melteto.kiosk.model.checkoutModels.PlaceOrderRequestModel
import io.melteto.kiosk.model.checkoutModels.PlaceOrderResponseModel
import io.melteto.kiosk.shared.data.IKioskService
import io.melteto.kiosk.shared.helpers.PaymentTerminalHelper
import io.melteto.kiosk.shared.helpers.USBHelper
import io.melteto.models.models.RequestState

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The kiosk checkout: the cart's receipt (the screen's main request), placing the order, its print
 * text, and the order's status while it is paid (polled every ORDER_STATUS_INTERVAL ms).
 */
class CheckoutViewModel : BaseViewModel() {

    private val _service: UserService by UserServiceProvider

    private val _kioskService: IKioskService by lazy { RetrofitConfig.retrofitBuild.create(IKioskService::class.java) }

    private val _gson = Gson()

    /** The receipt, with the card terminal it may be paid on (null when none is attached). */
    val cartReceiptLiveData = MutableLiveData<Pair<CartReceiptResponseModel, PaymentTerminalHelper?>>()

    /** The placed order; null when placing it failed. */
    val placeOrderLiveData = MutableLiveData<PlaceOrderResponseModel?>()

    /** A polled status, the checkout type the order was placed with, and the order's id. */
    val orderStatusLiveData = MutableLiveData<Triple<OrderStatusModel, String?, String>>()

    val printTextLiveData = MutableLiveData<String?>()

    /** Set once a pending order is cancelled. */
    val cancelOrderLiveData = MutableLiveData<Any?>()

    // The token and the checkout type of the last order placed
    private var _token: String? = null
    private var _checkoutType: String? = null

    private var _orderStatusJob: Job? = null

    fun getCartReceipt(token: String?, paymentTerminalHelper: PaymentTerminalHelper?) {
        val request = CartReceiptRequestModel(
            token,
            internalPrinterAvailable = if (USBHelper.usbPrinting.IsOpened()) 1 else 0,
            internalTerminalAvailable = if (paymentTerminalHelper?.isTerminalAvailable() == true) 1 else 0
        )
        launch {
            _service.callAsync(mainRequestLiveData) { _kioskService.getCartReceipt(body("get-receipt", request)) }
                ?.let { cartReceiptLiveData.value = Pair(it, paymentTerminalHelper) }
        }
    }

    /** xml is the card terminal's transaction, sent as the order's payment. */
    fun placeOrder(
        token: String?,
        userFields: JsonObject?,
        notes: String?,
        xml: String? = null,
        paymentTerminalHelper: PaymentTerminalHelper? = null,
        checkoutType: String? = null
    ) {
        _token = token
        _checkoutType = checkoutType
        val request = PlaceOrderRequestModel(
            token, userFields, notes = notes,
            internalPrinterAvailable = if (USBHelper.usbPrinting.IsOpened()) 1 else 0,
            internalTerminalAvailable = if (paymentTerminalHelper?.isTerminalAvailable() == true) 1 else 0,
            payment = xml?.let { PaymentModel(it) }
        )
        launch {
            placeOrderLiveData.value = _service.callAsync(requestLiveData) { _kioskService.placeOrder(body("place-order", request)) }
        }
    }

    fun getPrintText(orderId: String) {
        launch {
            printTextLiveData.value = _service.callAsync(requestLiveData) {
                _kioskService.getPrintText(params("get-print-text", _token, "params[orderId]" to orderId))
            }
        }
    }

    /** Polls the order's status until cancelManualOrderStatusUpdate. */
    fun startManualOrderStatusUpdate(token: String?, orderId: String) {
        _orderStatusJob?.cancel()
        _orderStatusJob = launch {
            while (isActive) {
                _service.callAsync(MutableLiveData<RequestState>()) {
                    _kioskService.getOrderStatus(params("get-order-status", token, "params[orderId]" to orderId))
                }?.let { orderStatusLiveData.value = Triple(it, _checkoutType, orderId) }
                delay(ORDER_STATUS_INTERVAL)
            }
        }
    }

    fun cancelManualOrderStatusUpdate() {
        _orderStatusJob?.cancel()
    }

    fun cancelPayEngineOrder(orderId: String, reason: String, token: String?) {
        launch {
            val response = _service.cancelPendingOrder(
                params("cancel-pending-order", token, "params[orderId]" to orderId, "params[reason]" to reason), requestLiveData
            )
            if (response?.result == 1) cancelOrderLiveData.value = response.data
        }
    }

    // A request model as the JSON body of an "api" action
    private fun body(action: String, request: Any) = _gson.toJsonTree(request).asJsonObject.apply { addProperty("action", action) }

    @Suppress("UNCHECKED_CAST")
    private fun params(action: String, token: String?, vararg params: Pair<String, String>) = mapOf(
        "action" to action,
        "params[token]" to token,
        "applicationKey" to ConfigResourcesManager.NET_APPLICATION_KEY,
        *params
    ) as Map<String, Any>

    companion object {
        const val ORDER_STATUS_INTERVAL = 3000L
    }
}
