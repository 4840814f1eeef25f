/*
 * Binds OrdersHistoryRecyclerAdapter view holders directly, without a RecyclerView, to check how
 * product, title and pack rows are drawn from OrderProductModel. bound creates a one-item adapter
 * with a Locale.ROOT NumberFormat, makes a holder of view type 0 and binds position 0 with
 * optional payloads. The tests cover a missing price and quantity, a reused holder clearing its
 * overlay and discount, and a Bundle payload replacing the item.
 */
package com.galtadex.melteto.shoping_basket.views.adapter

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.galtadex.melteto.model.orderModels.OrderProductModel
import com.galtadex.melteto.model.orderModels.PackModel
import com.galtadex.melteto.shared.enums.OrderProductStatusEnum
import io.melteto.models.models.productModels.DiscountModel
import com.galtadex.melteto.shared.enums.HistoryAdapterItemType
import java.text.NumberFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The product rows of an order's details. */
@RunWith(RobolectricTestRunner::class)
class OrdersHistoryRecyclerAdapterTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val product = OrderProductModel(storeProductId = "1001", title = "Gala Apples", itemType = HistoryAdapterItemType.PRODUCT.value)

    private fun bound(item: OrderProductModel, payloads: MutableList<Any> = mutableListOf()): OrdersHistoryRecyclerAdapter.ItemViewHolder {
        val adapter = OrdersHistoryRecyclerAdapter(context, arrayListOf(item), NumberFormat.getInstance(Locale.ROOT))
        // View type 0 is passed whatever the item is, so every test here binds into the same kind
        // of holder.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0, payloads)
        return holder
    }

    @Test
    fun aHeaderRowShowsItsTitleNotItsKey() {
        val header = OrderProductModel(storeProductId = "collected", title = "Collected", itemType = HistoryAdapterItemType.TITLE.value)
        assertEquals("Collected", bound(header).titleTextView.text.toString())
    }

    @Test
    fun aProductWithoutPriceOrQuantityStillShows() {
        // With no quantity and no price the text reads null x 0 instead of failing, and an
        // unparsable price with a discount gives the same text.
        assertEquals("null x 0 ", bound(product).priceTextView!!.text.toString())
        assertEquals("null x 0 ", bound(product.copy(price = "n/a", discount = DiscountModel(exist = true))).priceTextView!!.text.toString())
    }

    @Test
    fun aRecycledRowDropsTheReplacedOverlayAndTheDiscountItShowed() {
        val replaced = product.copy(status = OrderProductStatusEnum.REPLACED.value)
        val pack = OrderProductModel(itemType = HistoryAdapterItemType.PACK.value, packModel = PackModel("Paper bag", 2f))
        val discounted = product.copy(price = "2.00", discount = DiscountModel(exist = true, title = "Sale"))
        // One holder is bound in turn to a replaced product, a pack, a discounted product and a
        // replaced one again, the way a RecyclerView reuses holders.
        val adapter = OrdersHistoryRecyclerAdapter(context, arrayListOf(replaced, pack, discounted, replaced), NumberFormat.getInstance(Locale.ROOT))
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        (0..1).forEach { adapter.onBindViewHolder(holder, it) }
        // After the pack row is bound, the replaced overlay from the first binding must be hidden
        // again: its label invisible, its mask and image gone.
        assertEquals(listOf(View.INVISIBLE, View.GONE, View.GONE),
            listOf(holder.replacedTextView, holder.replacedMaskView, holder.replacedImageView).map { it.visibility })
        (2..3).forEach { adapter.onBindViewHolder(holder, it) }
        // Binding the replaced product after the discounted one must hide the discount label that
        // the previous binding showed.
        assertEquals(View.GONE, holder.discountTextView.visibility)
    }

    @Test
    fun aChangedRowIsDrawnFromItsParcelablePayload() {
        val changed = product.copy(title = "Bananas")
        // The payload Bundle carries the changed model under the key item, and binding draws the
        // new title from it instead of from the list entry.
        val holder = bound(product, mutableListOf(Bundle().apply { putParcelable("item", changed) }))
        assertEquals("Bananas", holder.nameTextView!!.text.toString())
    }
}
