/*
 * onTouchEvent checks each ACTION_UP against the padding areas of the left and right drawables. A
 * hit is sent to the listener set by setDrawableClickListener. Every other event, ACTION_DOWN
 * included, goes to the normal EditText handling.
 */
package com.galtadex.melteto.shared.wigets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatEditText

/**
 * An EditText that reports taps on its left and right compound drawables. A tap on a drawable is
 * consumed; any other touch edits the text as usual.
 */
class CustomEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var drawableClickListener: DrawableClickListener? = null

    fun setDrawableClickListener(listener: DrawableClickListener) {
        drawableClickListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // compoundDrawables is ordered left, top, right, bottom, so taps on the top and bottom
            // drawables are never reported.
            val left = compoundDrawables[0]
            val right = compoundDrawables[2]
            val target = when {
                // The right drawable is checked first. With width 400 and totalPaddingRight 60,
                // any x of 340 or more counts as a right tap.
                right != null && event.x >= width - totalPaddingRight -> DrawableClickListener.DrawablePosition.RIGHT
                left != null && event.x <= totalPaddingLeft -> DrawableClickListener.DrawablePosition.LEFT
                else -> null
            }
            if (target != null) {
                drawableClickListener?.onClick(target)
                // The tap is consumed even when no listener is set.
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
