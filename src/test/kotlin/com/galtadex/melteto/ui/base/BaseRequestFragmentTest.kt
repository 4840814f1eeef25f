/*
 * Hosts a minimal BaseRequestFragment subclass in a bare activity to check two pieces of its
 * wiring. The fragment observes the view model from the store owner it names, and it takes its
 * host activity as baseListener. Shell implements BaseNewFragment.EventListener so that the host
 * qualifies as that listener. MapTab's whole view is a StateLayout supplied by StateBinding.
 */
package com.galtadex.melteto.ui.base

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout

import io.melteto.models.models.RequestState
import io.melteto.models.models.productModels.RecognizeProductModel

import java.math.BigDecimal

import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseRequestFragmentTest {

    /**
     * A no-op listener; the test only compares its identity.
     */
    class Shell : AppCompatActivity(), BaseNewFragment.EventListener {
        override fun addOrDeleteProduct(count: BigDecimal, item: RecognizeProductModel) {}
    }

    /** Like the map tab: the view model is the activity's, the whole view its state layout. */
    class MapTab : BaseRequestFragment<StateBinding, BaseViewModel>() {
        override fun getInflater(): (LayoutInflater, ViewGroup?, Boolean) -> StateBinding = StateBinding.inflate
        override fun getViewModelType() = BaseViewModel::class.java
        /**
         * Scoping the view model to the activity is what lets the test reach the same instance
         * through ViewModelProvider(shell).
         */
        override fun getViewModelStoreOwner(): ViewModelStoreOwner = requireActivity()
        override fun getStateLayout(): StateLayout = binding.root
        override fun initView(binding: StateBinding, viewModel: BaseViewModel) {}
        override fun initLiveData(viewModel: BaseViewModel) {}
    }

    private fun open(): Pair<Shell, MapTab> {
        val shell = Robolectric.buildActivity(Shell::class.java).setup().get()
        val tab = MapTab()
        // commitNow attaches the fragment and runs its transaction before returning, so the tests
        // can use it straight away.
        shell.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        return shell to tab
    }

    @Test
    fun theOwnersViewModelDrivesTheStateLayout() {
        val (shell, tab) = open()
        // The state is set on the activity-scoped instance, not through the fragment. If the
        // fragment observed a view model from another store, its layout would not change.
        ViewModelProvider(shell)[BaseViewModel::class.java].mainRequestLiveData.value = RequestState.LOADING
        // single also fails if no child or more than one child is visible, so LOADING must show
        // the progress bar alone.
        assertTrue(tab.getStateLayout().children.single { it.isVisible } is ProgressBar)
    }

    @Test
    fun cartChangesGoToTheHostActivity() {
        val (shell, tab) = open()
        assertSame(shell, tab.baseListener)
    }
}
