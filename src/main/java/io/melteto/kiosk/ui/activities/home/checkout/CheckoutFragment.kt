/*
 * Runs the kiosk checkout screen: it loads the cart receipt, picks one of four checkout flows
 * (receipt form, pay engine, QR code, card terminal) from the first order's kioskCheckoutType, and
 * places the order. Control mostly moves through LiveData: cartReceiptLiveData picks the flow and
 * starts the countdown, placeOrderLiveData reacts to the placed order, orderStatusLiveData reacts
 * to polled status, and printTextLiveData sends text to the USB printer. The countdown timer is
 * shared by all flows; when it runs out, or the shopper confirms a finished order, finishTimer
 * ends the session. Status polling is started with startManualOrderStatusUpdate and has to be
 * stopped with cancelManualOrderStatusUpdate once the order reaches a final status.
 */
package io.melteto.kiosk.ui.activities.home.checkout

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.idtechproducts.device.WorldPay

import io.melteto.kiosk.R
import io.melteto.kiosk.databinding.KioskFragmentCheckoutBinding
import io.melteto.kiosk.databinding.LayoutKeyboardBinding
import io.melteto.kiosk.databinding.LayoutPayEngineBinding
import io.melteto.kiosk.model.checkoutModels.CartReceiptResponseModel
import io.melteto.kiosk.model.checkoutModels.CheckoutUserFieldsModel
import io.melteto.kiosk.model.checkoutModels.PlaceOrderResponseModel
import io.melteto.kiosk.shared.dialogs.DialogBuilder
import io.melteto.kiosk.shared.enum_.KioskCheckoutType
import io.melteto.kiosk.shared.enum_.OrderStatus
import io.melteto.kiosk.shared.helpers.PaymentTerminalHelper
import io.melteto.kiosk.shared.helpers.USBHelper
import io.melteto.kiosk.shared.utils.AppConstants
import io.melteto.kiosk.shared.utils.CommonUtils
import io.melteto.kiosk.shared.widgets.stateLayout.StateLayout
import io.melteto.kiosk.ui.activities.home.MainActivity
import io.melteto.kiosk.ui.activities.home.paymenyTerminalCheckOut.PaymentTerminalCheckOutFragment
import io.melteto.kiosk.ui.adapters.CheckoutUserFieldsAdapter
import io.melteto.kiosk.ui.baseView.BaseActivity
import io.melteto.kiosk.ui.baseView.BaseRequestFragment
import io.melteto.models.enum_.UserFieldsType
import io.melteto.models.utils.ColorUtility
import io.melteto.product.LEProductApplication

import java.util.ArrayList

/**
 * Keeps the state the flows share: the countdown, the reset dialog, the user-field list, the
 * pay-engine stub binding and the current terminal dialog. Each handler reads the checkout type
 * again from the first order in cartReceiptLiveData rather than storing it.
 */
class CheckoutFragment : BaseRequestFragment<KioskFragmentCheckoutBinding, CheckoutViewModel>() {

    /**
     * Non-null while the reset dialog is open, so later ticks only update its title instead of
     * opening another dialog.
     */
    private var _timerDialog: DialogBuilder? = null
    /**
     * Set once a QR code has been shown on this device; after that, printing no longer opens the
     * success dialog.
     */
    private var _isQRCode = false
    /**
     * Read from shared preferences on first use and kept for every request this screen makes.
     */
    private val _token by lazy {
        shared.getStringSharedPreferences("Token")
    }

    /**
     * Stays null until the payEngine stub is inflated; the inflate listener set in initView fills
     * it.
     */
    private var _payEngineBinding: LayoutPayEngineBinding? = null

    /**
     * Holds the terminal dialog shown most recently, so the place-order result can report
     * onSuccess or onFailed to it.
     */
    private var _paymentTerminalCheckOutFragment: PaymentTerminalCheckOutFragment? = null

    /**
     * Lazy, so the timer's length is fixed by _countDownInterval at first access. The first access
     * is the start call in the cart receipt observer, after PAY_ENGINE may have changed the
     * interval to 90 s. The extra 1000 ms lets the first tick report the full interval.
     */
    private val _timer by lazy {
        object : CountDownTimer(_countDownInterval + 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: millisUntilFinished = 95500 gives 95 s, so minute 1 and seconds 35, shown as "01:35".
                // The % 3600 drops whole hours.
                val seconds = (millisUntilFinished / 1000) % 3600 % 60
                val minute = ((millisUntilFinished / 1000) % 3600) / 60
                binding.timer.text = "%02d:%02d".format(minute, seconds)
                val remainingTime = millisUntilFinished / 1000
                // Scales against the interval, not the timer length. With 180000 ms and 90 s left,
                // 100 * 90 / 180 gives 50; the first tick reports 181 s, and integer division
                // gives 100.
                binding.progressBar.progress =
                    (100 * remainingTime / (_countDownInterval / 1000)).toInt()
                // Below 16 s, every tick opens or updates the reset prompt, except in the
                // pay-engine flow.
                if (millisUntilFinished < 16000) {
                    // find { true } returns the first order, or null for an empty or missing list,
                    // which findByValue then gets as a null type.
                    val checkoutType = viewModel.cartReceiptLiveData.value?.first?.receipt?.orders?.find {
                        true
                    }?.kioskCheckoutType
                    if (KioskCheckoutType.findByValue(checkoutType) != KioskCheckoutType.PAY_ENGINE) {
                        showDialogTimer(remainingTime)
                    }
                }
            }

            /**
             * When time runs out, the pay-engine flow goes through the back-press callback so that
             * a pending order can be cancelled; every other flow ends the session directly.
             */
            override fun onFinish() {
                val checkoutType = viewModel.cartReceiptLiveData.value?.first?.receipt?.orders?.find {
                    true
                }?.kioskCheckoutType

                if (KioskCheckoutType.findByValue(checkoutType) == KioskCheckoutType.PAY_ENGINE) {
                    requireActivity().onBackPressed()
                } else {
                    finishTimer()
                }
            }
        }
    }

    private val _userFieldsAdapter by lazy {
        CheckoutUserFieldsAdapter(mActivity)
    }

    private var _userFieldsList: ArrayList<CheckoutUserFieldsModel> = arrayListOf()

    private val _colorMain by lazy {
        ColorUtility.getColorOrBlack(AppConstants.MAIN_COLOR)
    }

    /**
     * Session length in milliseconds, 180 s by default, and 90 s once the pay-engine flow is
     * chosen.
     */
    private var _countDownInterval = 180000L

    override fun getViewModelType() = CheckoutViewModel::class.java

    override fun getViewModelStoreOwner() = this

    override fun getStateLayout() = binding.stateLayout

    override fun getInflater(): (LayoutInflater, ViewGroup?, Boolean) -> KioskFragmentCheckoutBinding = KioskFragmentCheckoutBinding::inflate

    override fun initView(binding: KioskFragmentCheckoutBinding, viewModel: CheckoutViewModel) {
        // Only wires the keypad listeners; the keypad's PIN text is not read anywhere in this
        // class.
        initKeyboard(binding)

        binding.stateLayout.setEmpty(
            StateLayout.EmptyModel(
                image = R.drawable.ic_logo,
                title = R.string.app_name
            )
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = _userFieldsAdapter

        binding.placeOrder.text = getString(R.string.place_order)
        // Builds a JSON body with one property per user field, name to value, then places the
        // order only when every required field passed.
        binding.placeOrder.setOnClickListener {
            val jsonObject = JsonObject()
            var isValid = true
            _userFieldsList.forEach {
                // A required non-phone field must be non-empty. A required phone field fails only
                // if it has a value that isPhone rejects, so a null phone passes.
                if (it.required) {
                    if (it.type != UserFieldsType.PHONE.value && it.value.isNullOrEmpty()) {
                        Toast.makeText(
                            requireContext(),
                            resources.getString(R.string.please_set_required_fields),
                            Toast.LENGTH_SHORT
                        ).show()
                        isValid = false
                        // return@forEach only moves to the next field: later fields are still
                        // checked and added, more than one toast can appear, and isValid stays
                        // false.
                        return@forEach
                    }

                    if (it.type == UserFieldsType.PHONE.value && it.value != null && !CommonUtils.isValidPhone(
                            it.value!!, requireContext()
                        )
                    ) {
                        Toast.makeText(
                            requireContext(),
                            resources.getString(R.string.phone_number_is_invalid),
                            Toast.LENGTH_SHORT
                        ).show()
                        isValid = false
                        return@forEach
                    }
                }
                jsonObject.addProperty(it.name, it.value)
            }
            if (isValid) {
                // Binds the button's state to the request LiveData, so it shows the state of the
                // order request.
                binding.placeOrder.setStateHandler(viewModel.requestLiveData)
                // send_sms is 1 when the agree box is checked and 0 otherwise.
                jsonObject.addProperty(
                    "send_sms",
                    if (binding.agreeCheckBox.isChecked) 1 else 0
                )
                viewModel.placeOrder(_token, jsonObject, shared.getStringSharedPreferences("Note"))
            }
        }

        binding.startNewOrder.text = getString(R.string.start_new_order)
        binding.startNewOrder.setOnClickListener {
            finishTimer()
        }

        // The stub inflates only once, in the pay-engine branch of the cart receipt observer,
        // which reads the binding set here.
        binding.payEngine.setOnInflateListener { _, inflated ->
            _payEngineBinding = LayoutPayEngineBinding.bind(inflated)
        }

        // If the terminal helper cannot be built, the receipt is still loaded with a null helper,
        // and the WORLD_PAY_TERMINAL branch then shows the internal error.
        try {
            val paymentTerminalHelper = PaymentTerminalHelper(requireContext())
            viewModel.getCartReceipt(_token, paymentTerminalHelper)
        } catch (e: Exception) {
            viewModel.getCartReceipt(_token, null)
        }

        // Registered with this fragment as owner, so it is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val checkoutType = viewModel.cartReceiptLiveData.value?.first?.receipt?.orders?.find {
                    true
                }?.kioskCheckoutType

                // Present only after a pay-engine order was placed; without it there is nothing to
                // cancel, so back navigates up.
                var orderId = viewModel.placeOrderLiveData.value?.ordersIds?.find { true }

                if (KioskCheckoutType.findByValue(checkoutType) == KioskCheckoutType.PAY_ENGINE && orderId != null) {
                    // Only a PENDING order is cancelled, with the reason "back to checkout". A
                    // pay-engine order with any other status, or with no status yet, ends the
                    // session instead.
                    val orderStatus = viewModel.orderStatusLiveData.value?.first?.status

                    if (OrderStatus.findByValue(orderStatus) == OrderStatus.PENDING) {
                        (requireActivity() as BaseActivity).showLoadingFullScreen()
                        // Polling is stopped first, so a late status cannot redraw the result
                        // screen while the order is being cancelled.
                        viewModel.cancelManualOrderStatusUpdate()
                        viewModel.cancelPayEngineOrder(orderId, "back to checkout", _token)

                        // LiveData delivers its latest value on observe, so navigation still
                        // happens if the response arrived before this registration. An earlier
                        // press's observer is dropped first, so the screen navigates up only once.
                        viewModel.cancelOrderLiveData.removeObservers(viewLifecycleOwner)
                        viewModel.cancelOrderLiveData.observe(viewLifecycleOwner) {
                            findNavController().navigateUp()
                        }
                    } else {
                        finishTimer()
                    }
                } else {
                    findNavController().navigateUp()
                }
            }
        })
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun initLiveData(viewModel: CheckoutViewModel) {
        // Gets a pair of the receipt and the terminal helper, which may be null. It runs for each
        // receipt delivered and restarts the countdown each time.
        viewModel.cartReceiptLiveData.observe(viewLifecycleOwner) { (model, paymentTerminalHelper) ->
            val checkoutType = model.receipt?.orders?.find {
                true
            }?.kioskCheckoutType

            when (KioskCheckoutType.findByValue(checkoutType)) {
                KioskCheckoutType.RECEIPT -> {

                    // A missing field list becomes an empty list, so the place-order button then
                    // validates nothing and sends only send_sms.
                    _userFieldsList = model.receipt?.orders?.find { true }?.checkoutUserFields
                        ?: arrayListOf()

                    _userFieldsAdapter.submitList(_userFieldsList)

                    binding.qrCodeLayout.visibility = View.GONE
                    binding.userFieldsLayout.visibility = View.VISIBLE
                }
                KioskCheckoutType.PAY_ENGINE -> {
                    _countDownInterval = 90000L
                    // inflating the stub sets _payEngineBinding through the inflate listener
                    if (binding.payEngine.parent != null) {
                        binding.payEngine.inflate()
                    }
                    _payEngineBinding?.let { initPayEngine(it, model) }
                }
                KioskCheckoutType.QR -> {
                    binding.userFieldsLayout.visibility = View.GONE

                    // The QR flow places the order at once with no user fields; the QR code comes
                    // back in the place-order response.
                    viewModel.placeOrder(_token, null, shared.getStringSharedPreferences("Note"), null, null, KioskCheckoutType.QR.value)
                }
                KioskCheckoutType.WORLD_PAY_TERMINAL -> {
                    // The amount is shown and the terminal is started only when a helper exists
                    // and reports a terminal; otherwise the flow stops at an error message.
                    if (paymentTerminalHelper != null && paymentTerminalHelper.isTerminalAvailable()) {
                        binding.paymentTerminalLayout.visibility = View.VISIBLE
                        binding.firstStep.visibility = View.VISIBLE
                        binding.amount.text = getString(
                            R.string.amount_to_pay,
                            "${AppConstants.CURRENCY_SYMBOL}${model.receipt?.total}"
                        )
                        startPaymentTerminal(paymentTerminalHelper, model.receipt?.total)
                    } else {
                        showSnackBar(getString(R.string.world_pay_internal_error_message))
                    }
                }
                else -> Unit
            }
            _timer.start()
        }

        // Handles each place-order result. A null model counts as failure only for the terminal
        // flow and is ignored for the other flows.
        viewModel.placeOrderLiveData.observe(viewLifecycleOwner) { orderResponseModel ->
            val checkoutType = viewModel.cartReceiptLiveData.value?.first?.receipt?.orders?.find {
                true
            }?.kioskCheckoutType
            if (orderResponseModel == null) {
                if (KioskCheckoutType.findByValue(checkoutType) == KioskCheckoutType.WORLD_PAY_TERMINAL) {
                    _paymentTerminalCheckOutFragment?.onFailed()
                }
            } else {
                when (KioskCheckoutType.findByValue(checkoutType)) {
                    KioskCheckoutType.RECEIPT -> {
                        // The receipt flow finishes right away: it prints, or shows the success
                        // dialog if no printer is open.
                        printCheck(viewModel, orderResponseModel, this)
                    }
                    KioskCheckoutType.WORLD_PAY_TERMINAL -> {
                        val orderId = orderResponseModel.ordersIds?.find { true }
                        if (orderId == null) {
                            _paymentTerminalCheckOutFragment?.onFailed()
                        } else {
                            // The terminal flow counts as a success only when the response has an
                            // order id; the dialog is told before printing starts.
                            _paymentTerminalCheckOutFragment?.onSuccess()
                            printCheck(viewModel, orderResponseModel, this)
                        }
                    }
                    KioskCheckoutType.PAY_ENGINE -> {
                        val orderId = orderResponseModel.ordersIds?.find { true }
                        if (orderId != null) {
                            // The pay-engine flow waits for payment by polling the first order's
                            // status; detectPayEngineResponse handles each result.
                            viewModel.startManualOrderStatusUpdate(_token, orderId)
                        }
                    }
                    KioskCheckoutType.QR -> {
                        val qrCodeUrl = orderResponseModel.qrCodes?.firstOrNull()?.qrCode
                        if (AppConstants.IS_CUSTOMER_APP) {
                            val intent = Intent()
                            intent.action = "KioskBroadcast"
                            // Passes only the part after the last "/": "a/b/c" gives "c". With no
                            // "/", lastIndexOf returns -1, so the whole string is kept.
                            intent.putExtra("uniqueId", qrCodeUrl?.substring(qrCodeUrl.lastIndexOf("/") + 1))
                            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
                        } else {
                            _isQRCode = true
                            binding.qrCodeLayout.visibility = View.VISIBLE

                            try {
                                // A null or empty URL gives a null bitmap, which clears the image
                                // view. WriterException from the encoder is caught here.
                                val bitmap = encodeAsBitmap(qrCodeUrl)
                                binding.qrCode.setImageBitmap(bitmap)
                            } catch (e: WriterException) {
                                e.printStackTrace()
                            }

                            val orderId = orderResponseModel.ordersIds?.find { true }
                            if (orderId != null) {
                                viewModel.startManualOrderStatusUpdate(_token, orderId)
                            }
                        }
                    }
                    else -> Unit
                }
            }
        }

        // Gets a triple of status model, checkout type and order id from polling.
        viewModel.orderStatusLiveData.observe(viewLifecycleOwner) { (statusModel, type, orderId) ->

            when (OrderStatus.findByValue(statusModel.status)) {
                // PAYMENT_INITIATED switches to the scanned layout whatever the checkout type is;
                // polling keeps running.
                OrderStatus.PAYMENT_INITIATED -> {
                    binding.qrCode.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_qr_successfully_scanned))
                    binding.qrCodeLayout.visibility = View.GONE
                    binding.qrCodeSuccessfullyLayout.visibility = View.VISIBLE
                }
                else -> {
                    when (KioskCheckoutType.findByValue(type)) {
                        KioskCheckoutType.PAY_ENGINE -> _payEngineBinding?.let {
                            detectPayEngineResponse(it, OrderStatus.findByValue(statusModel.status), orderId)
                        }
                        // A paid QR order ends like a RECEIPT one
                        KioskCheckoutType.QR -> if (OrderStatus.findByValue(statusModel.status) == OrderStatus.NEW) {
                            viewModel.cancelManualOrderStatusUpdate()
                            // The non-null assertion relies on placeOrderLiveData still holding
                            // the order whose status is being polled.
                            printCheck(viewModel, viewModel.placeOrderLiveData.value!!, this)
                        }
                        else -> Unit
                    }
                }
            }
        }

        // Printing runs on the USB helper's executor, so this callback does not wait for the
        // printer. A null text is sent as an empty string.
        viewModel.printTextLiveData.observe(viewLifecycleOwner) { printText ->
            if (USBHelper.usbPrinting.IsOpened()) {
                USBHelper.executorService.submit(USBHelper.TaskPrint(mActivity, printText ?: ""))
                // After a QR order, the success dialog is skipped because the scanned layout is
                // already showing.
                if (!_isQRCode) {
                    DialogBuilder.Builder(requireContext())
                        .positiveButtonText(getString(android.R.string.ok))
                        .positiveButtonClick {
                            finishTimer()
                        }
                        .title(resources.getString(R.string.order_successfully_created))
                        .build()
                        .setCancelable(false)
                }
            } else {
                Toast.makeText(
                    requireContext(),
                    resources.getString(R.string.default_internal_error_message),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Shows the pay-engine layout, wires its buttons and places the order right away. Two clicks
     * change meaning later: back goes through the back-press callback until
     * detectPayEngineResponse reports success.
     */
    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    private fun initPayEngine(
        payEngineBinding: LayoutPayEngineBinding,
        model: CartReceiptResponseModel
    ) {
        payEngineBinding.root.visibility = View.VISIBLE
        payEngineBinding.backToShopping.setTextColor(_colorMain)
        (payEngineBinding.backToShopping.background as GradientDrawable).setStroke(
            1,
            Color.parseColor(AppConstants.MAIN_COLOR)
        )
        payEngineBinding.backToShopping.setOnClickListener {
            requireActivity().onBackPressed()
        }

        payEngineBinding.tryAgain.setTextColor(Color.WHITE)
        // Retry hides itself, shows the preview again, restarts the full countdown and places a
        // new pay-engine order, which starts polling again through placeOrderLiveData.
        payEngineBinding.tryAgain.setOnClickListener {
            it.visibility = View.GONE
            payEngineBinding.previewLayout.visibility = View.VISIBLE
            payEngineBinding.resultLayout.visibility = View.GONE
            _timer.cancel()
            _timer.start()
            viewModel.placeOrder(_token, null, shared.getStringSharedPreferences("Note"), null, null, KioskCheckoutType.PAY_ENGINE.value)
        }

        payEngineBinding.amount.text = getString(
            R.string.amount_to_pay,
            "${AppConstants.CURRENCY_SYMBOL}${model.receipt?.total}"
        )

        viewModel.placeOrder(_token, null, shared.getStringSharedPreferences("Note"), null, null, KioskCheckoutType.PAY_ENGINE.value)
    }

    /**
     * Acts only on the final statuses NEW (paid) and CANCEL. Any other status leaves the preview
     * in place and keeps polling.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun detectPayEngineResponse(
        payEngineBinding: LayoutPayEngineBinding,
        orderStatus: OrderStatus?,
        orderId: String
    ) {
        if (orderStatus == OrderStatus.NEW) {
            // Polling must stop here; otherwise later NEW statuses would request the print text
            // again.
            viewModel.cancelManualOrderStatusUpdate()

            if (USBHelper.usbPrinting.IsOpened()) {
                // With no open printer, nothing is printed and the success screen still shows.
                viewModel.getPrintText(orderId)
            }

            payEngineBinding.previewLayout.visibility = View.GONE
            payEngineBinding.resultLayout.visibility = View.VISIBLE

            payEngineBinding.resultImage.setImageResource(R.drawable.ic_success)
            payEngineBinding.backToShopping.text = getString(R.string.back_to_shopping)
            // After payment, back to shopping skips the cancel logic and ends the session through
            // the activity.
            payEngineBinding.backToShopping.setOnClickListener {
                (requireActivity() as BaseActivity).timerDialogFinished()
            }
            payEngineBinding.resultTitle.text = getString(R.string.payment_completed)
            payEngineBinding.resultDescription.text = getString(R.string.take_your_receipt)
        } else if (orderStatus == OrderStatus.CANCEL) {
            // Retry is shown only for CANCEL; it stays hidden after success.
            viewModel.cancelManualOrderStatusUpdate()

            payEngineBinding.tryAgain.visibility = View.VISIBLE
            payEngineBinding.previewLayout.visibility = View.GONE
            payEngineBinding.resultLayout.visibility = View.VISIBLE
            payEngineBinding.resultImage.setImageResource(R.drawable.ic_faild)
            payEngineBinding.resultTitle.text = getString(R.string.payment_not_completed)
            payEngineBinding.resultDescription.visibility = View.GONE
        }
    }

    /**
     * Digit keys append through initPinCodeTextView, clear empties the field, and remove deletes
     * the last character and does nothing when the field is empty.
     */
    private fun initKeyboard(binding: KioskFragmentCheckoutBinding) {
        binding.layoutKeyboard.apply {
            enter.setOnClickListener { }

            one.setOnClickListener { initPinCodeTextView(binding.layoutKeyboard, "1") }
            two.setOnClickListener { initPinCodeTextView(binding.layoutKeyboard, "2") }
            three.setOnClickListener { initPinCodeTextView(binding.layoutKeyboard, "3") }
            four.setOnClickListener { initPinCodeTextView(binding.layoutKeyboard, "4") }
            five.setOnClickListener { initPinCodeTextView(binding.layoutKeyboard, "5") }
            six.setOnClickListener { initPinCodeTextView(binding.layoutKeyboard, "6") }
            seven.setOnClickListener { initPinCodeTextView(binding.layoutKeyboard, "7") }
            eight.setOnClickListener { initPinCodeTextView(binding.layoutKeyboard, "8") }
            nine.setOnClickListener { initPinCodeTextView(binding.layoutKeyboard, "9") }
            zero.setOnClickListener { initPinCodeTextView(binding.layoutKeyboard, "0") }

            clear.setOnClickListener { pinCode.text = null }
            remove.setOnClickListener {
                val content = pinCode.text.toString()
                if (content.isNotEmpty()) {
                    pinCode.setText(content.substring(0, content.length - 1))
                }
            }
        }
    }

    /**
     * Appends the digit only while the field holds fewer than 4 characters, so a fifth press is
     * ignored.
     */
    private fun initPinCodeTextView(binding: LayoutKeyboardBinding, value: String) {
        if (binding.pinCode.text.toString().length < 4) {
            binding.pinCode.setText(binding.pinCode.text.toString() + value)

        }
    }

    /**
     * A non-zero code from registerWorldPay only shows its error text; the callback is still
     * registered. Each terminal result calls the callback with an XML string, which opens the
     * terminal dialog and places the order.
     */
    private fun startPaymentTerminal(
        paymentTerminalHelper: PaymentTerminalHelper?,
        total: Double?
    ) {
        paymentTerminalHelper?.let {
            val result = it.registerWorldPay(total)
            if (result != 0) {
                Toast.makeText(requireContext(), WorldPay.getErrorString(result), Toast.LENGTH_SHORT).show()
            }
            it.callback { xml ->
                showPaymentTerminalCheckOutFragment(xml, it)
            }
        }
    }

    /**
     * The dialog's retry restarts the full countdown and starts the terminal again with the
     * current receipt total. The order is placed with the terminal XML and no user fields, and
     * placeOrderLiveData reports the result to this dialog.
     */
    private fun showPaymentTerminalCheckOutFragment(
        xml: String,
        paymentTerminalHelper: PaymentTerminalHelper
    ) {
        val paymentTerminalCheckOutFragment = PaymentTerminalCheckOutFragment()
        paymentTerminalCheckOutFragment.tryAgainCallback {
            _timer.cancel()
            _timer.start()
            startPaymentTerminal(
                paymentTerminalHelper,
                viewModel.cartReceiptLiveData.value?.first?.receipt?.total
            )
        }
        paymentTerminalCheckOutFragment.show(
            childFragmentManager,
            null
        )
        // Replaces any earlier dialog reference, so only the newest dialog gets onSuccess or
        // onFailed.
        _paymentTerminalCheckOutFragment = paymentTerminalCheckOutFragment
        viewModel.placeOrder(_token, null, null, xml, paymentTerminalHelper)
    }

    /**
     * onTick writes to binding, so the timer has to stop before the view is gone.
     */
    override fun onDestroyView() {
        _timer.cancel()

        super.onDestroyView()
    }

    /**
     * seconds is the time left when the dialog first opens. Later ticks rewrite the title with the
     * new count; the reset button drops the dialog reference and restarts the full countdown.
     */
    fun showDialogTimer(seconds: Long) {
        if (_timerDialog == null) {
            _timerDialog =
                DialogBuilder.Builder(mActivity)
                    .positiveButtonText(resources.getString(R.string.reset))
                    .positiveButtonClick {
                        _timerDialog = null
                        _timer.cancel()
                        _timer.start()
                    }
                    .imageRes(R.drawable.ic_timeer)
                    .title(
                        resources.getString(
                            R.string.reset_dialog_text,
                            seconds.toString()
                        )
                    )
                    .build()
            _timerDialog!!.setCancelable(false)
        } else {
            _timerDialog!!.setTitle(
                resources.getString(
                    R.string.reset_dialog_text,
                    seconds.toString()
                )
            )
        }
    }

    /**
     * Encodes the text as a 400 by 400 QR matrix and copies it row by row into an ARGB bitmap,
     * with one color for set modules and another for the rest. Returns null for empty input or
     * when the encoder rejects its arguments.
     */
    private fun encodeAsBitmap(str: String?): Bitmap? {
        if (str.isNullOrEmpty()) {
            return null
        }

        val result: BitMatrix = try {
            MultiFormatWriter().encode(
                str,
                BarcodeFormat.QR_CODE, 400, 400, null
            )
        } catch (illegalArgumentException: IllegalArgumentException) {
            return null
        }

        val w = result.width
        val h = result.height
        val pixels = IntArray(w * h)
        for (y in 0 until h) {
            val offset = y * w
            for (x in 0 until w) {
                pixels[offset + x] = if (result[x, y]) -0x1000000 else -0x1
            }
        }

        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, 400, 0, 0, w, h)
        return bitmap
    }

    /**
     * Stops the countdown and ends the session. In the customer app it also clears the updated
     * cart items, starts MainActivity again in a new task and finishes the current activity;
     * otherwise the activity's timerDialogFinished handles it.
     */
    fun finishTimer() {
        _timer.cancel()
        if (!AppConstants.IS_CUSTOMER_APP) {
            mActivity.timerDialogFinished()
        } else {
            LEProductApplication.getInstance().clearUpdatedCartItems()
            val intent = Intent(requireActivity(), MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            requireActivity().finish()
        }
    }

    /**
     * With an open printer, it only requests the print text for the first order id, or for "" if
     * there is none, and printTextLiveData does the rest. Otherwise, a dialog that cannot be
     * dismissed confirms the order and ends the session on OK.
     */
    private fun printCheck(
        viewModel: CheckoutViewModel,
        orderResponseModel: PlaceOrderResponseModel,
        checkoutFragment: CheckoutFragment
    ) {
        if (USBHelper.usbPrinting.IsOpened()) {
            viewModel.getPrintText(orderResponseModel.ordersIds?.find { true } ?: "")
        } else {
            DialogBuilder.Builder(checkoutFragment.requireContext())
                .positiveButtonText(checkoutFragment.getString(android.R.string.ok))
                .positiveButtonClick {
                    checkoutFragment.finishTimer()
                }
                .title(checkoutFragment.resources.getString(R.string.order_successfully_created))
                .build()
                .setCancelable(false)
        }
    }
}
