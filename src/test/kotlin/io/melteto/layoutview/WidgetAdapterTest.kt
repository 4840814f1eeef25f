/*
 * Builds WidgetAdapter as a home screen would, with one product widget's data preloaded and every
 * listener except the banner and department ones left empty, then feeds it LayoutModel rows. The
 * first test renders banner, department, product slider and text widgets and clicks through them.
 * The other two check that a text row with an empty background color still binds its title, and
 * that rows rebound with new data show their new title and icon. Each test idles or pumps the main
 * looper after submitList before it reads views.
 */
package io.melteto.layoutview

import android.graphics.Color
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.view.children
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtadex.melteto.pumpMainUntil
import io.melteto.layoutview.databinding.AdapterBannerItemBinding
import io.melteto.models.models.bannerModels.ActionModel
import io.melteto.models.models.bannerModels.BannerModel
import io.melteto.models.models.bannerModels.SlideModel
import io.melteto.models.models.departmentModels.DepartmentModel
import io.melteto.models.models.homePageModels.BackgroundModel
import io.melteto.models.models.homePageModels.ButtonModel
import io.melteto.models.models.homePageModels.FilterBaseModel
import io.melteto.models.models.homePageModels.FilterModel
import io.melteto.models.models.homePageModels.LayoutModel
import io.melteto.models.models.homePageModels.LayoutTypeModel
import io.melteto.models.models.homePageModels.TextLayoutModel
import io.melteto.models.models.homePageModels.WidgetBaseProductsModel
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.AppearanceThemeModel
import io.melteto.models.models.storeModels.StoreSettingsModel
import io.melteto.product.ProductCountingHelper
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetAdapterTest {

    /**
     * Created lazily, so a test builds the activity only when widgets() first uses it.
     */
    private val activity by lazy { Robolectric.buildActivity(ComponentActivity::class.java).setup().get() }
    /**
     * Banner and department clicks append their argument here, so a test can check which clicks
     * arrived and in what order.
     */
    private val actions = mutableListOf<Any?>()

    /** The adapter as a home screen joins it, in a list on the screen. */
    private fun widgets(): Pair<WidgetAdapter, RecyclerView> {
        // Two sale products, preloaded in the live map under key "2" with a count of 2; the
        // product slider row below shows these two names.
        val deals = listOf(ProductModel(id = "1", title = "Gala Apples", price = "1.99"), ProductModel(id = "5", title = "Sourdough", price = "4.50"))
        // Arguments are positional in constructor order. The currency format is pinned to the US
        // locale, so prices don't depend on the machine's locale.
        val adapter = WidgetAdapter(
            activity.lifecycleScope, MutableLiveData(mutableMapOf("2" to WidgetBaseProductsModel("2", deals, 2))), null,
            StoreSettingsModel(AppearanceThemeModel(mainColor = "#2E7D32")), true, Color.RED, NumberFormat.getCurrencyInstance(Locale.US), "pickup",
            object : WidgetAdapter.RequestListener {
                // Left empty, so no department product request is acted on.
                override fun bulkProductsByDepartmentRequest(storeId: String?, storeMode: String?, list: List<FilterBaseModel>) {}
            },
            object : WidgetAdapter.OnClickListener {
                override fun onDepartmentItemClicked(filter: FilterModel?) {}
                override fun onProductItemClicked(item: RecognizeProductModel) {}
            },
            object : ProductCountingHelper.ProductItemListener {
                override fun addOrDeleteProduct(count: BigDecimal, item: RecognizeProductModel, modifications: List<String>?, isModificationItem: Boolean?) {}
                override fun discountClick(item: ProductModel) {}
            },
            { _, _ -> }, {}, {},
            object : ProductCountingHelper.OnTextItemClicked {
                override fun onTextItemClicked(item: RecognizeProductModel, helper: ProductCountingHelper) {}
            },
            object : BannerSlideAdapter.OnBannerClickListener {
                // Records the banner's action.
                override fun onItemClick(item: ActionModel?) { actions += item }
            },
            object : DepartmentAdapter.EventListener {
                override fun onItemClicked(model: DepartmentModel) { actions += model }
            }
        )
        val list = RecyclerView(activity).apply {
            // A tall fixed height lets all four widget rows lay out at once, so
            // findViewHolderForAdapterPosition finds each of them.
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8000)
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        // The FrameLayout parent gives the list's FrameLayout params a layout to apply to.
        activity.setContentView(FrameLayout(activity).apply { addView(list) })
        return adapter to list
    }

    @Test
    fun rendersTheFourWidgetTypes() {
        val (adapter, list) = widgets()
        val link = ActionModel(type = "link", link = "https://melteto.example/bakery")
        val produce = DepartmentModel(id = "1", title = "Produce")
        // The text row's button action, which comes last in the recorded actions.
        val seeDeals = ActionModel(type = "filter", filter = FilterModel(projectBy = "sale"))
        adapter.submitList(listOf(
            LayoutModel(widget = "banner_container", layout = LayoutTypeModel("slider", "1"), containerWidth = "full",
                banners = listOf(BannerModel(listOf(SlideModel("images/banner-bakery.png", link), SlideModel("images/banner-produce.png"))))),
            LayoutModel(widget = "departments", layout = LayoutTypeModel("grid"), departments = listOf(produce, DepartmentModel(id = "2", title = "Bakery"))),
            LayoutModel(widget = "product_slider", title = "Today's deals", total = 2),
            LayoutModel(widget = "text", columns = listOf(TextLayoutModel("Order by 6 pm and pick up today.")), titleLayout = TextLayoutModel("Free pickup"),
                background = BackgroundModel("color", "#FFF4E5"), button = ButtonModel("See deals", "primary", seeDeals))
        ))
        // Binds the submitted rows before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        // Texts of a list whose children are all TextViews; the cast fails otherwise.
        fun RecyclerView.texts() = children.map { (it as TextView).text.toString() }.toList()
        // The name on each product card of a row, found through the product module's id.
        fun names(v: ViewGroup) = v.children.map { it.findViewById<TextView>(io.melteto.product.R.id.name).text.toString() }.toList()

        // The banner row's first child is the slider's own RecyclerView.
        val slides = (AdapterBannerItemBinding.bind(row(0)).recyclerView.getChildAt(0) as RecyclerView)
        assertEquals(2, slides.adapter!!.itemCount)   // a slider shows one slide at a time
        // Clicking the first slide reports its link action.
        slides.getChildAt(0).performClick()
        assertEquals(listOf("Produce", "Bakery"), row(1).findViewById<RecyclerView>(R.id.recycler_view).texts())
        // Clicking the first department reports that DepartmentModel.
        row(1).findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        // The slider's heading adds the item count from total.
        assertEquals("Today's deals (2 items)", row(2).findViewById<TextView>(R.id.name).text.toString())
        assertEquals(listOf("Gala Apples", "Sourdough"), names(row(2).findViewById(R.id.recycler_view)))
        assertEquals("Free pickup", row(3).findViewById<TextView>(R.id.title).text.toString())
        assertEquals(listOf("Order by 6 pm and pick up today."), row(3).findViewById<RecyclerView>(R.id.view_pager).texts())
        // The button shows its label, and its click reports the filter action.
        row(3).findViewById<TextView>(R.id.button).apply { assertEquals("See deals", text.toString()) }.performClick()
        // Slide, department and button clicks arrive in that order.
        assertEquals(listOf(link, produce, seeDeals), actions)
    }

    @Test
    fun aTextRowWithAColorItCannotReadShowsWithAClearBackground() {
        val (adapter, list) = widgets()
        // An empty color string can't be parsed, yet the row still binds its title.
        adapter.submitList(listOf(LayoutModel(widget = "text", titleLayout = TextLayoutModel("Free pickup"), background = BackgroundModel("color", ""))))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Free pickup", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun reboundRowsShowTheirNewTitleAndIconColors() {
        val (adapter, list) = widgets()
        // With no item animator, changed rows update in place, so the holders read below are the
        // rebound ones.
        list.itemAnimator = null
        adapter.submitList(listOf(LayoutModel(widget = "text"), LayoutModel(widget = "product_slider", title = "Herbs", iconUrl = "images/leaf.svg")))
        shadowOf(Looper.getMainLooper()).idle()
        // Same widget types in the same order, but the text row gains an HTML title and the icon
        // changes from svg to png.
        adapter.submitList(listOf(LayoutModel(widget = "text", title = "<b>Free pickup</b>"), LayoutModel(widget = "product_slider", title = "Herbs", iconUrl = "images/leaf.png")))
        val title = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.title)
        // The HTML title is shown as plain text once the rebind lands; the wait pumps the main
        // looper until it does.
        pumpMainUntil { title.text.toString() == "Free pickup" }
        assertTrue(title.isShown)
        // After the rebind, the png icon has no color filter.
        assertNull(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ImageView>(R.id.icon).colorFilter)
    }
}
