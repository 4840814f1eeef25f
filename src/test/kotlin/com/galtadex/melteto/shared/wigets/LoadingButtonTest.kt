/*
 * Checks that LoadingButton, bound to a RequestState LiveData through setStateHandler, swaps its
 * label for a progress spinner and disables itself while the state is LOADING, then restores both
 * on SUCCESS. The button is attached to a live activity and the main looper is idled before any
 * state changes. The label and spinner are found as its single TextView child and its single
 * ProgressBar child.
 */
package com.galtadex.melteto.shared.wigets

import android.app.Activity
import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import com.galtadex.melteto.shared.wigets.loadingButton.LoadingButton
import io.melteto.models.models.RequestState
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoadingButtonTest {

    @Test
    fun spinnerReplacesTextAndButtonIsDisabledWhileLoading() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val button = LoadingButton(activity).apply { text = "Add to cart" }
        activity.setContentView(button)
        shadowOf(Looper.getMainLooper()).idle()
        val label = button.children.filterIsInstance<TextView>().single()
        val spinner = button.children.filterIsInstance<ProgressBar>().single()
        val state = MutableLiveData<RequestState>()
        button.setStateHandler(state)

        // Setting a LiveData value on the main thread delivers it synchronously to active
        // observers, so the assertions can follow the assignment directly.
        state.value = RequestState.LOADING
        assertTrue(spinner.isVisible)
        assertFalse(label.isVisible)
        assertFalse(button.isEnabled)

        state.value = RequestState.SUCCESS
        assertFalse(spinner.isVisible)
        assertTrue(label.isVisible)
        assertTrue(button.isEnabled)
    }
}
