/*
 * Shows a compact button with the current cart count that expands into a counter when tapped. It
 * collapses back two seconds after the latest local broadcast with action "dispatchTouchEvent".
 * The receiver is registered while the view is attached to a window and unregistered on detach.
 * setCount supplies the button text, and that text also decides whether a tap first asks the
 * counter's listener to add the item.
 */
package io.melteto.product

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.melteto.product.databinding.EachLbSwitchWithCounterViewBinding
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EachLbWithCounterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyle, defStyleRes) {
    private val _binding by lazy { EachLbSwitchWithCounterViewBinding.inflate(LayoutInflater.from(context), this, true) }
    private var _job: Job? = null

    /**
     * Each broadcast cancels the pending collapse and schedules a new one, so the view collapses
     * only 2000 ms after the last broadcast in a burst.
     */
    private val _messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            with(_binding) {
                _job?.cancel()
                _job = CoroutineScope(Dispatchers.Main).launch {
                    delay(2000)
                    counter.visibility = GONE
                    rootLayout.visibility = GONE
                    show.visibility = VISIBLE
                }
            }
        }
    }


    init {
        with(_binding) {
            show.setOnClickListener {
                // The fullwidth plus is the marker setCount writes for an empty count, so the
                // first tap on an empty item also adds it to the cart.
                if (show.text == "＋") {
                    counter.listener?.onAddButtonClicked()
                }
                show.visibility = GONE
                rootLayout.visibility = VISIBLE
                // A collapse hid the counter too.
                counter.visibility = VISIBLE
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(_messageReceiver, IntentFilter("dispatchTouchEvent"))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LocalBroadcastManager.getInstance(context)
            .unregisterReceiver(_messageReceiver)
    }

    val productCountingView get() = _binding.counter

    val eachLbSwitchView get() = _binding.eachLbSwitch

    fun setCount(count : Double?) {
        // Null or zero shows the plus marker; other values keep one or two decimals, for example
        // 2.0 gives "2.0" and 1.25 gives "1.25".
        _binding.show.text = if (count == null || count == 0.0) "＋" else {
            DecimalFormat("0.0#").format(count).toString()
        }
    }
}
