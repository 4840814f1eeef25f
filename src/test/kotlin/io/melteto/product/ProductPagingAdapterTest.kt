/*
 * Renders one ProductModel through ProductPagingAdapter under each product widget theme. It checks
 * that the matching data binding class inflates the card and that the name, prices and units are
 * formatted the same way in every theme.
 */
package io.melteto.product

import androidx.activity.ComponentActivity
import android.os.Looper
import android.view.View
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.AppearanceThemeModel
import io.melteto.models.models.storeModels.ProductWidgetStyleModel
import io.melteto.models.models.storeModels.StoreSettingsModel
import io.melteto.product.databinding.AdapterProductTheme1ItemBinding
import io.melteto.product.databinding.AdapterProductTheme2ItemBinding
import io.melteto.product.databinding.AdapterProductTheme3ItemBinding
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProductPagingAdapterTest {

    /**
     * The listener does nothing: only rendering is checked.
     */
    private val listener = object : ProductCountingHelper.ProductItemListener {
        override fun addOrDeleteProduct(count: BigDecimal, item: RecognizeProductModel, modifications: List<String>?, isModificationItem: Boolean?) {}
        override fun discountClick(item: ProductModel) {}
    }

    /**
     * Builds a fresh activity, adapter and list for each call, so themes share no views or state.
     */
    private fun render(theme: String?): RecyclerView.ViewHolder {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // A null theme is expected to fall back to the first theme's card.
        val settings = StoreSettingsModel(AppearanceThemeModel(mainColor = "#2E7D32", productWidgetStyle = ProductWidgetStyleModel(theme = theme)))
        // A US currency NumberFormat is passed in, which gives a "$" prefix and two decimals.
        val adapter = ProductPagingAdapter(
            null, settings, null, listener, null, null, {}, object : ProductCountingHelper.OnTextItemClicked {
                override fun onTextItemClicked(item: RecognizeProductModel, helper: ProductCountingHelper) {}
            }, numberFormat = NumberFormat.getCurrencyInstance(Locale.US)
        )
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(list)
        val apples = ProductModel(id = "1", title = "Gala Apples", price = "2.49", salePrice = "1.99", priceUnitsLocalize = "lb", volume = "1", volumeUnitsLocalize = "lb")
        // submitData only schedules the diff. Idling the main looper binds the row, and without it
        // the view holder lookup gives null and the !! throws.
        adapter.submitData(activity.lifecycle, PagingData.from(listOf(apples)))
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(0)!!
    }

    @Test
    fun eachThemeRendersItsCard() {
        for ((theme, bindingClass) in listOf(
            null to AdapterProductTheme1ItemBinding::class.java,
            "theme_2" to AdapterProductTheme2ItemBinding::class.java,
            "theme_3" to AdapterProductTheme3ItemBinding::class.java
        )) {
            val root = render(theme).itemView
            val binding = androidx.databinding.DataBindingUtil.getBinding<androidx.databinding.ViewDataBinding>(root)!!
            // The comparison uses superclass because the generated binding implementation class
            // extends the abstract binding class named for the layout.
            assertEquals(bindingClass, binding.javaClass.superclass)
            fun text(id: Int) = root.findViewById<android.widget.TextView>(id).text.toString()
            assertEquals("Gala Apples", text(R.id.name))
            // salePrice 1.99 fills price and the regular 2.49 fills old_price, which must be
            // visible.
            assertEquals("$1.99", text(R.id.price))
            assertEquals("$2.49", text(R.id.old_price))
            // The unit gets a "/" prefix, and volume and unit are joined with one space.
            assertEquals("/lb", text(R.id.price_unit))
            assertEquals("1 lb", text(R.id.volume_unit))
            assertEquals(View.VISIBLE, root.findViewById<View>(R.id.old_price).visibility)
        }
    }
}
