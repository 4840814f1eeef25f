/*
 * Shows two request dialog subclasses, one after the other, each in its own bare activity. Each
 * check confirms that the LOADING state set in initView reaches the dialog's StateLayout as a lone
 * visible ProgressBar. DiscountDialog fills BaseDialogRequestFragment's abstract properties, while
 * StoreInfoSheet fills BaseBottomSheetDialogRequestFragment's getter methods. Both use
 * StateBinding, so the binding's root is the state layout itself.
 */
package com.galtadex.melteto.ui.base

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.core.view.isVisible

import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout

import io.melteto.models.models.RequestState

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The discount dialog and the store info sheet show their own view model's main request on their state layout. */
@RunWith(RobolectricTestRunner::class)
class RequestDialogsTest {

    class DiscountDialog : BaseDialogRequestFragment<StateBinding, BaseViewModel>() {
        override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> StateBinding = StateBinding.inflate
        override val viewModelType = BaseViewModel::class.java
        override val stateLayout: StateLayout get() = binding.root
        override fun initView(binding: StateBinding, viewModel: BaseViewModel) {
            // This is the only source of the LOADING state in the test; nothing is fetched.
            viewModel.mainRequestLiveData.value = RequestState.LOADING
        }
    }

    class StoreInfoSheet : BaseBottomSheetDialogRequestFragment<StateBinding, BaseViewModel>() {
        override val setMinHeight = true
        override fun getMarginTop() = 0
        override fun getViewModelType() = BaseViewModel::class.java
        override fun getInflater(): (LayoutInflater, ViewGroup?, Boolean) -> StateBinding = StateBinding.inflate
        override fun getStateLayout(): StateLayout = binding.root
        override fun initView(binding: StateBinding, viewModel: BaseViewModel) {
            viewModel.mainRequestLiveData.value = RequestState.LOADING
        }
    }

    /**
     * The layout is passed as a lambda because it can only be read once the dialog has created its
     * view.
     */
    private fun showsLoading(dialog: androidx.fragment.app.DialogFragment, layout: () -> StateLayout): Boolean {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        dialog.show(activity.supportFragmentManager, null)
        // show() commits the fragment asynchronously; idling the main looper runs the transaction,
        // so the view exists and initView has run before the check.
        ShadowLooper.idleMainLooper()
        // single fails the check if no child or several children are visible.
        return layout().children.single { it.isVisible } is ProgressBar
    }

    @Test
    fun discountDialog() {
        val dialog = DiscountDialog()
        assertTrue(showsLoading(dialog) { dialog.stateLayout })
    }

    @Test
    fun storeInfoSheet() {
        val sheet = StoreInfoSheet()
        assertTrue(showsLoading(sheet) { sheet.getStateLayout() })
    }
}
