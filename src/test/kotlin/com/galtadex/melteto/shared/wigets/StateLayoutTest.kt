/*
 * Checks that StateLayout shows one child per RequestState. That child is a ProgressBar for
 * LOADING, the empty-state LinearLayout built from setEmpty for EMPTY, and a TextView with the
 * server message for an error. NETWORK_ERROR shows a TextView with the generic error string, and
 * SUCCESS shows the caller's own content view. shown() fails unless exactly one child is visible,
 * so each step also proves that every other state view is hidden.
 */
package com.galtadex.melteto.shared.wigets

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import com.galtadex.melteto.R
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout
import io.melteto.models.models.RequestState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StateLayoutTest {

    @Test
    fun eachRequestStateShowsOnlyItsView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = StateLayout(activity)
        val content = TextView(activity)
        layout.addView(content)
        activity.setContentView(layout)
        shadowOf(Looper.getMainLooper()).idle()
        layout.setEmpty(StateLayout.EmptyModel(R.drawable.bg_button, "No products", null))
        val state = MutableLiveData<RequestState>()
        layout.setStateHandler(state)
        fun shown(): View = layout.children.filter { it.isVisible }.single()

        state.value = RequestState.LOADING
        assertTrue(shown() is ProgressBar)

        state.value = RequestState.EMPTY
        val empty = shown() as LinearLayout
        // Only a visible TextView is read, since the empty view may hold TextViews that stay
        // hidden.
        assertEquals("No products", empty.children.filterIsInstance<TextView>().first { it.isVisible }.text)

        state.value = RequestState.error("The store is closed")
        assertEquals("The store is closed", (shown() as TextView).text)

        state.value = RequestState.NETWORK_ERROR
        // A network error shows the app's generic error string instead of a message of its own.
        assertEquals(activity.getString(R.string.error), (shown() as TextView).text)

        state.value = RequestState.SUCCESS
        // assertSame requires the very view added at the start, not just any TextView.
        assertSame(content, shown())
    }
}
