package io.melteto.models.extensions

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.Window

/** Screen height in pixels. */
fun Context.getScreenHeight(): Int = resources.displayMetrics.heightPixels

/** Screen width in pixels. */
fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels

/** The theme's action bar height in pixels, or 0 when the theme has none. */
fun Activity.getActionBarHeight(): Int {
    val typedValue = TypedValue()
    return if (theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
        TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
    else 0
}

/**
 * Sets how the activity's content meets the status bar: hidden (isFullScreen), dark icons on a
 * light bar (isLightStatusBar), and content drawn under a transparent status bar
 * (isTransparentStatusBar), as on the product screens whose image runs to the top edge.
 */
@Suppress("DEPRECATION", "UNUSED_PARAMETER")
fun Window.handleWindowState(
    activity: Activity, isFullScreen: Boolean, isLightStatusBar: Boolean, isTransparentStatusBar: Boolean
) {
    var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    if (isFullScreen) flags = flags or View.SYSTEM_UI_FLAG_FULLSCREEN
    if (isLightStatusBar) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    if (isTransparentStatusBar) {
        flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        statusBarColor = Color.TRANSPARENT
    }
    decorView.systemUiVisibility = flags
}
