package com.galtadex.melteto.shoping_basket.views.fragment

import android.view.View
import android.widget.ListView
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.presentation.more.MoreActivity
import com.galtadex.melteto.pumpMainUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInStoreServer

/** A page that failed does not stop the paging for good. */
@RunWith(RobolectricTestRunner::class)
class OrdersHistoryFragmentTest {

    @Test
    fun aFailedPageIsAskedForAgainOnTheNextScroll() {
        StandInStoreServer.start()
        MelteToPrefs.accessToken = null // the request cannot be made: a null form field
        val more = Robolectric.buildActivity(MoreActivity::class.java).setup().get()
        more.findViewById<View>(R.id.moreOrdersTextView).performClick()
        pumpMainUntil { more.findViewById<ListView?>(R.id.listview) != null }
        val list = more.findViewById<ListView>(R.id.listview)
        // Calls the list's scroll listener as if its last item were visible, passing the adapter
        // count as both the visible and the total count, to ask for the next page.
        val scroll = { shadowOf(list).onScrollListener.onScroll(list, 0, list.adapter.count, list.adapter.count) }
        scroll()
        // The sleep and a single pump give the failed background request time to finish before the
        // token changes.
        Thread.sleep(500)
        pumpMainUntil { true }
        MelteToPrefs.accessToken = "demo-token-anna"
        scroll()
        pumpMainUntil { list.adapter.count == 6 }
        assertEquals(6, list.adapter.count)
    }
}
