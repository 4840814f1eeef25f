package io.melteto.models.utils

import android.graphics.Color

/**
 * Colour strings from the server ("#RRGGBB", "#AARRGGBB" or a colour name such as "red") as
 * colour ints.
 */
object ColorUtility {

    /** The colour, or black when color is null or cannot be parsed. */
    fun getColorOrBlack(color: String?): Int = color?.let { getColorOrNull(it) } ?: Color.BLACK

    /** The colour, or null when color cannot be parsed (an empty string included). */
    fun getColorOrNull(color: String): Int? = try {
        Color.parseColor(color)
    } catch (e: Exception) {
        null
    }
}
