/*
 * Maps an alignment string to an Android Gravity value: left and right also centre vertically, and
 * center centres both ways. START and END swap sides in right-to-left layouts.
 */
package io.melteto.models.enum_

import android.view.Gravity

enum class TextAlignmentType(val value: String, val gravity: Int) {
    LEFT("left", Gravity.START or Gravity.CENTER_VERTICAL),
    CENTER("center", Gravity.CENTER),
    RIGHT("right", Gravity.END or Gravity.CENTER_VERTICAL);

    companion object {
        // An unknown or missing alignment reads as LEFT.
        fun findGravityByValue(value: String?): Int =
            (values().firstOrNull { it.value == value } ?: LEFT).gravity
    }
}
