/*
 * Binds ObjectAdapter in CATEGORY mode into a horizontal RecyclerView on a plain activity and
 * checks the chips it draws. It reads the titles, the underline on the selected chip and the
 * theme's main color on the selected title. It then clicks the other chip and checks that the
 * underline moves, the models' isSelected flags swap and the click callback receives that model.
 */
package io.melteto.layoutview

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.melteto.models.models.productModels.ObjectModel
import io.melteto.models.models.storeModels.AppearanceThemeModel
import io.melteto.models.models.storeModels.StoreSettingsModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ObjectAdapterTest {

    @Test
    fun categoriesShowTheirTitlesAndOneSelection() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Collects each model passed to the adapter's click callback.
        val clicked = mutableListOf<ObjectModel?>()
        val settings = StoreSettingsModel(AppearanceThemeModel(mainColor = "#2E7D32"))
        val adapter = ObjectAdapter({ clicked += it }, ObjectAdapterType.CATEGORY, _storeSettingsModel = settings)
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            this.adapter = adapter
        }
        activity.setContentView(list)
        val fruit = ObjectModel(id = "11", title = "Fruit")
        val bakery = ObjectModel(id = "21", title = "Bakery", isSelected = true)
        adapter.submitList(listOf(fruit, bakery))
        // Runs the main looper so the submitted list is bound before any row is read.
        shadowOf(Looper.getMainLooper()).idle()
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        fun title(i: Int) = row(i).findViewById<TextView>(R.id.title)
        // Visibility of the selection underline in row i.
        fun line(i: Int) = row(i).findViewById<View>(R.id.under_selected_line).visibility

        assertEquals(listOf("Fruit", "Bakery"), listOf(title(0).text, title(1).text))
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(line(0), line(1)))
        // The selected title takes the store's main color.
        assertEquals(Color.parseColor("#2E7D32"), title(1).currentTextColor)

        row(0).performClick()   // single selection moves to the clicked chip
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(line(0), line(1)))
        assertEquals(listOf(true, false), listOf(fruit.isSelected, bakery.isSelected))
        // The callback fired once, with the clicked model.
        assertEquals(listOf<ObjectModel?>(fruit), clicked)
    }
}
