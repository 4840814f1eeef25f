/*
 * Checks that PaginationScrollListener asks for more items once a horizontal list is scrolled to
 * its end, but not while a load is running or on the last page. Each test builds, measures and
 * lays out a fresh RecyclerView and attaches the listener with the given loading and last-page
 * answers. It then scrolls past the end and counts the loadMoreItems calls.
 */
package io.melteto.models.utils

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaginationScrollListenerTest {

    /**
     * Counts loadMoreItems calls; each test gets a new instance, so the count starts at zero.
     */
    private var loads = 0

    /** Scrolls a 300 px wide row of ten 100 px items to its end. */
    private fun scrollToEnd(loading: Boolean, lastPage: Boolean) {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(context).apply {
                        layoutParams = RecyclerView.LayoutParams(100, 100)
                    }) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun getItemCount() = 10
            }
            // Measuring and laying out by hand gives the list a real size, so it has child views
            // to scroll without being attached to a window.
            measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
            layout(0, 0, 300, 100)
        }
        recyclerView.addOnScrollListener(PaginationScrollListener(object : PaginationScrollListener.ScrollListener {
            override fun loadMoreItems() { loads++ }
            override fun isLoading() = loading
            override fun isLastPage() = lastPage
        }, false))
        // Ten 100 px items make 1000 px of content, and 300 px are visible, so at most 700 px can
        // scroll; 1000 px is enough to stop the list at its last item.
        recyclerView.scrollBy(1000, 0)
    }

    @Test
    fun scrollingToTheEndLoadsMore() {
        scrollToEnd(loading = false, lastPage = false)
        assertEquals(1, loads)
    }

    @Test
    fun noLoadWhileLoading() {
        scrollToEnd(loading = true, lastPage = false)
        assertEquals(0, loads)
    }

    @Test
    fun noLoadOnTheLastPage() {
        scrollToEnd(loading = false, lastPage = true)
        assertEquals(0, loads)
    }
}
