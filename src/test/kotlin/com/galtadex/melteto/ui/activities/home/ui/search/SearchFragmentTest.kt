/*
 * Checks the search screen reached from store 1's home: text search with its history, a scanned
 * barcode used as the query until the search is cancelled, and history kept apart per customer.
 * openSearch runs before each test: as a guest in pickup mode it opens the store, navigates from
 * home to search with null arguments, and waits until the grid, the category chips and the tag
 * chips are all filled. grid reads the ids of loaded items from the paging adapter inside the
 * grid's ConcatAdapter, and tests poll it until it shows the expected ids.
 */
package com.galtadex.melteto.ui.activities.home.ui.search

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.navigation.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

import com.galtadex.melteto.R
import com.galtadex.melteto.authentication.base.views.activity.AuthenticationActivity
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.shared.wigets.CustomEditText
import com.galtadex.melteto.ui.activities.home.HomeActivity
import com.galtadex.melteto.ui.activities.home.ui.home.HomeFragmentDirections
import com.galtadex.melteto.ui.activities.home.ui.openStore
import com.galtadex.melteto.ui.activities.home.ui.pumpClockUntil
import com.galtadex.melteto.ui.activities.home.ui.shownTab
import com.galtadex.melteto.ui.activities.home.ui.visibleTexts

import com.google.zxing.client.android.Intents

import io.melteto.product.ProductPagingAdapter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import stubs.server.StandInStoreServer

/** The search screen opened by the home tab's search row, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    /**
     * Started once before any test; products, chips and sign-in all go through the server.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInStoreServer.start()
        }
    }

    /**
     * Set in openSearch; reading either before that throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: HomeActivity
    private lateinit var view: View

    @Before
    fun openSearch() {
        MelteToPrefs.accessToken = null
        MelteToPrefs.lastSelectedMode = "pickup"
        activity = openStore("1")
        activity.findNavController(R.id.home_nav_host_fragment)
            .navigate(HomeFragmentDirections.actionNavStoreHomeToNavSearchProducts(null, null, null))
        view = activity.shownTab<SearchFragment>().requireView()
        // The grid and both chip rows load separately, so every test starts only when all three
        // have items.
        pumpClockUntil { grid().isNotEmpty() && chips(R.id.category_recycler_view) > 0 && chips(R.id.tags_recycler_view) > 0 }
    }

    private fun chips(id: Int) = view.findViewById<RecyclerView>(id).adapter!!.itemCount

    private fun grid(): List<String?> {
        val concat = view.findViewById<RecyclerView>(R.id.recycler_view).adapter as ConcatAdapter
        return (concat.adapters[0] as ProductPagingAdapter).snapshot().items.map { it.id }
    }

    @Test
    fun textSearchKeepsHistoryAndFiltersThePagedGrid() {
        // The first page with no query holds 20 products.
        assertEquals(20, grid().size)
        val search = view.findViewById<CustomEditText>(R.id.search)
        search.requestFocus()
        search.setText("blueberries")
        // The query is submitted through the editor's search action, as the keyboard's search key
        // would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        pumpClockUntil { grid() == listOf("1003") }
        // Once a search is submitted the history list is hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.history_recycler_view).visibility)

        // Focusing the box again shows the history, which must now include the word just searched.
        search.requestFocus()
        val history = view.findViewById<View>(R.id.history_recycler_view)
        pumpClockUntil { "blueberries" in history.visibleTexts() }
    }

    @Test
    fun scannedBarcodeFiltersByItsCodeUntilTheSearchIsCancelled() {
        val search = view.findViewById<CustomEditText>(R.id.search)
        val now = SystemClock.uptimeMillis()
        // A single ACTION_UP 2 px inside the right edge and at half the height is a tap on the
        // box's end; it must start an activity for a result, which is read next.
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, search.width - 2f, search.height / 2f, 0))
        val scan = shadowOf(activity).nextStartedActivityForResult
        // The code comes back as an OK result in the Intents.Scan.RESULT extra, as the scanner
        // library returns it.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "033383001014"))
        // The scanned code matches only product 1001 and is also written into the search box.
        pumpClockUntil { grid() == listOf("1001") }
        assertEquals("033383001014", search.text.toString())

        view.findViewById<View>(R.id.search_cancel).performClick()
        // Cancelling clears the code and the grid returns to all 20 products.
        pumpClockUntil { grid().size == 20 }
    }

    /** Anna and then Ben sign in as the app starts the sign-in screen; each searches; Ben's history lacks Anna's search. */
    @Test
    fun eachCustomerSeesOnlyTheirOwnSearchHistory() {
        val search = view.findViewById<CustomEditText>(R.id.search)
        // Two customers in turn, each with the word they search once signed in.
        for ((email, word) in listOf("anna@example.com" to "blueberries", "ben@example.com" to "bread")) {
            AuthenticationActivity.start(activity)
            // start only queues an intent on the shadow, so Robolectric builds and sets up the
            // sign-in activity from it.
            val screen = Robolectric.buildActivity(AuthenticationActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            screen.findViewById<EditText>(R.id.email_edit_text).setText(email)
            screen.findViewById<EditText>(R.id.password_edit_text).setText("melteto")
            screen.findViewById<View>(R.id.sign_in_button).performClick()
            // The sign-in screen finishing marks the sign-in as done before the search is made.
            pumpMainUntil { screen.isFinishing }
            search.requestFocus()
            search.setText(word)
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        // The second customer is signed in when the history is opened.
        search.requestFocus()
        val history = view.findViewById<View>(R.id.history_recycler_view)
        pumpClockUntil { "bread" in history.visibleTexts() }
        // The first customer's word must be absent from the second customer's history.
        assertFalse("blueberries" in history.visibleTexts())
    }
}
