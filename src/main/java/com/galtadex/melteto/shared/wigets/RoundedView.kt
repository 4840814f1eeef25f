/*
 * The init block installs an outline provider that rounds the view's own bounds and turns on
 * clipToOutline, so anything the children draw outside the corners is cut off.
 */
package com.galtadex.melteto.shared.wigets

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/**
 * A FrameLayout whose children are clipped to rounded corners (16dp).
 */
class RoundedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // 16dp in pixels: a density of 2.0 gives a 32px radius.
        val radius = 16 * resources.displayMetrics.density
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The width and height are read whenever the outline is queried, so the rounding
                // follows the view's current size.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true
    }
}
