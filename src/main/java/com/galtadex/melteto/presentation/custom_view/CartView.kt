package com.galtadex.melteto.presentation.custom_view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.galtadex.melteto.R

import io.melteto.models.utils.ColorUtility

/**
 * The cart button of the toolbars: a cart icon with its word and a badge that shows the number of
 * products and hides when there are none.
 */
class CartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val icon = ImageView(context).apply { setImageResource(R.drawable.ic_cart) }
    private val word = TextView(context, null, 0, R.style.PlaceholderWord).apply { setText(R.string.cart) }
    private val badgeBackground = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(ContextCompat.getColor(context, R.color.colorAccent))
    }
    private val badge = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 10f
        setTextColor(Color.WHITE)
        background = badgeBackground
        isVisible = false
    }

    init {
        val padding = (6 * resources.displayMetrics.density).toInt()
        addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER).apply {
            setMargins(padding, padding, padding, padding)
        })
        addView(word, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        val badgeSize = (16 * resources.displayMetrics.density).toInt()
        addView(badge, LayoutParams(badgeSize, badgeSize, Gravity.TOP or Gravity.END))
    }

    fun setProductCount(count: Int?) {
        badge.text = count?.toString()
        badge.isVisible = (count ?: 0) > 0
    }

    /**
     * A dark header gets a white icon, a light one a black icon; the word takes the other.
     */
    fun setIconColor(isDarkHeader: Boolean) {
        setIconColor(if (isDarkHeader) Color.WHITE else Color.BLACK)
        word.setTextColor(if (isDarkHeader) Color.BLACK else Color.WHITE)
    }

    fun setIconColor(color: Int) {
        icon.setColorFilter(color)
    }

    /**
     * Colours the badge; a colour string that does not parse gives black.
     */
    fun setBackgroundColor(color: String) {
        badgeBackground.setColor(ColorUtility.getColorOrBlack(color))
    }

    fun setViewBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
    }
}
