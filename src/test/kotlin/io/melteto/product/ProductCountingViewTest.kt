/*
 * Runs a ProductCountingView through a ProductCountingHelper for an item counted by the piece. The
 * first tap adds quantityInitial and plus adds quantityStep. Going past quantityMax calls the
 * max-value callback instead of the listener. The test then updates the shared cart state through
 * the application and checks that the counter follows it, and that minus from the lowest count
 * removes the item.
 */
package io.melteto.product

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.productModels.RecognizeSettingsModel
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProductCountingViewTest {

    @Test
    fun addsStepsAndFollowsTheCartState() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val counter = ProductCountingView(activity)
        val sent = mutableListOf<BigDecimal>()
        val listener = object : ProductCountingHelper.ProductItemListener {
            override fun addOrDeleteProduct(count: BigDecimal, item: RecognizeProductModel, modifications: List<String>?, isModificationItem: Boolean?) {
                sent += count
            }
            override fun discountClick(item: ProductModel) {}
        }
        val milk = RecognizeProductModel(id = "7", title = "Milk", priceUnits = "each",
            settings = RecognizeSettingsModel(quantityInitial = "2", quantityStep = "1", quantityMax = "3"))
        // Arguments are positional. counter is fifth, the listener seventh and the max-value
        // callback tenth. That callback records its value negated, so it can be told apart from
        // counts in the same list.
        ProductCountingHelper(null, activity, milk, null, counter, null, listener, null, null, { sent += it.negate() }, null,
            baseColor = Color.RED, isUserAuthenticated = true)
        activity.setContentView(counter)   // attached after the helper, so it observes the cart state
        fun shown(id: Int) = counter.findViewById<View>(id).visibility == View.VISIBLE
        val count = counter.findViewById<TextView>(R.id.item_count_text_view)

        assertEquals(true, shown(R.id.layout_add_to_cart))
        counter.findViewById<View>(R.id.text_add_to_cart).performClick()   // the first count: quantityInitial
        counter.findViewById<View>(R.id.plus_image_view).performClick()    // one step
        counter.findViewById<View>(R.id.plus_image_view).performClick()    // past quantityMax: the max dialog (-3)
        // Trace: the first tap gives 2 (quantityInitial). Plus gives 2 + 1 = 3. The next plus
        // would give 4, above quantityMax 3, so the max callback gets 3 (recorded -3) and the
        // listener gets nothing.
        assertEquals(listOf(BigDecimal("2"), BigDecimal("3"), BigDecimal("-3")), sent)
        assertEquals(true, shown(R.id.add_to_cart_counter_layout))
        // The refused step leaves the shown count at 3.
        assertEquals("3", count.text)

        // The cart's answer reaches the counter through the shared cart state.
        LEProductApplication.getInstance().addProductToCartItems(milk.copy(quantityInCart = BigDecimal.ONE))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1", count.text)
        // From 1, minus sends zero, and the add-to-cart layout returns.
        counter.findViewById<View>(R.id.minus_image_view).performClick()   // below the minimum: out of the cart
        assertEquals(BigDecimal.ZERO, sent.last())
        assertEquals(true, shown(R.id.layout_add_to_cart))
    }
}
