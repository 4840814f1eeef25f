package io.melteto.models.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Watches a list with a LinearLayoutManager. On every forward scroll (down when isVertical, else
 * to the right) it reports the last visible position, and once the last item is visible it asks
 * for more items, unless a load is running or the last page is already loaded.
 */
class PaginationScrollListener(
    private val listener: ScrollListener,
    private val isVertical: Boolean
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if ((if (isVertical) dy else dx) <= 0) return

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        listener.scrolledToLastItem(lastVisibleItemPosition)

        if (!listener.isLoading() && !listener.isLastPage()
            && lastVisibleItemPosition >= layoutManager.itemCount - 1
        ) {
            listener.loadMoreItems()
        }
    }

    /** Implementers override only what they need. */
    interface ScrollListener {
        fun loadMoreItems() {}

        fun isLastPage(): Boolean = false

        fun isLoading(): Boolean = false

        fun scrolledToLastItem(lastVisibleItemPosition: Int) {}
    }
}
