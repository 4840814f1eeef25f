/*
 * Drives the by-weight counter view through a ProductCountingHelper wired to it as
 * eachLbWithCounter. A click on "＋" adds the initial weight and the plus button adds one step. The
 * Each switch re-sends the count with the new units. A touch broadcast then makes the counter
 * close about two seconds later. Each count that reaches the listener is recorded together with
 * the item's selectedPriceUnits at that moment. This shows when the unit switch takes effect.
 */
package io.melteto.product

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.productModels.RecognizeSettingsModel
import java.math.BigDecimal
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EachLbWithCounterViewTest {

    @Test
    fun opensAddsByWeightAndClosesAfterTouchesStop() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = EachLbWithCounterView(activity)
        // The second value is null until the switch to "Each" sets selectedPriceUnits.
        val sent = mutableListOf<Pair<BigDecimal, String?>>()
        val listener = object : ProductCountingHelper.ProductItemListener {
            override fun addOrDeleteProduct(count: BigDecimal, item: RecognizeProductModel, modifications: List<String>?, isModificationItem: Boolean?) {
                sent += count to item.selectedPriceUnits
            }
            override fun discountClick(item: ProductModel) {}
        }
        // With weightInitial "1.5" and weightStep "0.5", the first add gives 1.5 and one plus
        // gives 2.0.
        val apples = RecognizeProductModel(id = "1", title = "Gala Apples", priceUnits = "lb",
            settings = RecognizeSettingsModel(approxWeight = "0.4", weightInitial = "1.5", weightStep = "0.5"))
        ProductCountingHelper(null, activity, apples, null, null, null, productListener = listener, openProductModificationPage = null,
            openAuthenticationPage = null, openMaxValueDialog = null, onTextItemClicked = null, baseColor = Color.RED,
            isUserAuthenticated = true, eachLbWithCounter = view)
        activity.setContentView(view)
        val show = view.findViewById<TextView>(R.id.show)
        val open = view.findViewById<View>(R.id.root_layout)
        val switch = view.findViewById<EachLbSwitchView>(R.id.each_lb_switch)
        assertEquals("＋", show.text)
        assertEquals(View.VISIBLE, switch.visibility)   // a weighed product can be counted by the piece too

        show.performClick()                              // "＋" opens the counter and adds the first weight
        assertEquals(View.VISIBLE, open.visibility)
        assertEquals("1.5", show.text)
        view.findViewById<View>(R.id.plus_image_view).performClick()
        (switch.getChildAt(0) as TextView).performClick() // "Each"
        // BigDecimal equality counts scale, so the values must be "2.0" (1.5 + 0.5), not "2". The
        // third pair repeats 2.0 and differs only in units "each". This shows the switch re-sends
        // the current count.
        assertEquals(listOf(BigDecimal("1.5") to null, BigDecimal("2.0") to null, BigDecimal("2.0") to "each"), sent)

        // A broadcast with the action "dispatchTouchEvent" stands for a screen touch. It starts
        // the closing delay.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("dispatchTouchEvent"))
        // After 1900 ms the counter is still open. After 2100 ms in total it has closed. The delay
        // therefore ends between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertEquals(View.VISIBLE, open.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(View.GONE, open.visibility)
        assertEquals(View.VISIBLE, show.visibility)
        assertEquals("2.0", show.text)

        // The size stays 3, so reopening sends nothing.
        show.performClick()                              // a count opens the counter again, without adding
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.counter).visibility)
        assertEquals(3, sent.size)
    }
}
