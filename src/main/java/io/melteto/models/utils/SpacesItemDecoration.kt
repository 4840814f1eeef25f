package io.melteto.models.utils

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Puts horizontalSpace dp to the left and right of every item and verticalSpace dp above and
 * below it.
 */
class SpacesItemDecoration(private val horizontalSpace: Int, private val verticalSpace: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = view.resources.displayMetrics.density
        val horizontal = (horizontalSpace * density).toInt()
        val vertical = (verticalSpace * density).toInt()
        outRect.set(horizontal, vertical, horizontal, vertical)
    }
}
