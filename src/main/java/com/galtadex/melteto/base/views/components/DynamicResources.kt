package com.galtadex.melteto.base.views.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.pixplicity.easyprefs.library.Prefs

/**
 * The open store's base colour and drawables painted in it. The colour is the one saved under
 * "pref_app_base_store_color"; a missing, empty, "null" or unparsable value gives #ff6325, the
 * default the screens use.
 */
object DynamicResources {

    private const val DEFAULT_COLOR = "#ff6325"

    val appBaseColor: Int
        get() {
            val saved = Prefs.getString("pref_app_base_store_color", DEFAULT_COLOR)
            return try {
                Color.parseColor(if (saved.isNullOrEmpty() || saved == "null") DEFAULT_COLOR else saved)
            } catch (e: IllegalArgumentException) {
                Color.parseColor(DEFAULT_COLOR)
            }
        }

    /** A rounded rectangle filled with color. */
    fun createGradientDrawable(color: Int): Drawable = GradientDrawable().apply {
        cornerRadius = 8f
        setColor(color)
    }

    /** The shape drawable id filled with the base colour. */
    fun getGradientDrawable(@DrawableRes id: Int, context: Context): Drawable =
        (ContextCompat.getDrawable(context, id)!!.mutate() as GradientDrawable).apply { setColor(appBaseColor) }

    /** The shape drawable id outlined in the base colour (1dp), its fill kept. */
    fun getShapeDrawable(@DrawableRes id: Int, context: Context): Drawable =
        (ContextCompat.getDrawable(context, id)!!.mutate() as GradientDrawable).apply {
            setStroke(context.resources.displayMetrics.density.toInt().coerceAtLeast(1), appBaseColor)
        }
}
