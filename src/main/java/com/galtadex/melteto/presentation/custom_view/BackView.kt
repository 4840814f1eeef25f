package com.galtadex.melteto.presentation.custom_view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible

import com.galtadex.melteto.R

import io.melteto.models.utils.ColorUtility

/**
 * The back button of the store toolbars: an arrow and the word "Back" on a rounded background.
 * A tap goes back in the hosting activity unless the screen sets its own listener.
 */
class BackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val icon = ImageView(context).apply { setImageResource(R.drawable.ic_back) }
    private val title = TextView(context).apply { setText(R.string.back) }
    private val viewBackground = GradientDrawable().apply {
        cornerRadius = 16 * resources.displayMetrics.density
        setColor(Color.TRANSPARENT)
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        background = viewBackground
        addView(icon)
        addView(title)
        setOnClickListener { (context as? Activity)?.onBackPressed() }
    }

    fun setIcon(drawable: Drawable?) {
        icon.setImageDrawable(drawable)
    }

    /**
     * A dark header gets a white arrow and title, a light one black.
     */
    fun setDarkMode(isDarkHeader: Boolean) {
        val color = if (isDarkHeader) Color.WHITE else Color.BLACK
        setIconColor(color)
        title.setTextColor(color)
    }

    fun setIconColor(color: Int) {
        icon.setColorFilter(color)
    }

    fun setBackTitleVisibility(isVisible: Boolean) {
        title.isVisible = isVisible
    }

    fun setViewBackgroundColor(color: Int) {
        viewBackground.setColor(color)
    }

    /**
     * A colour string that does not parse gives black.
     */
    fun setViewBackgroundColor(color: String) {
        setViewBackgroundColor(ColorUtility.getColorOrBlack(color))
    }
}
