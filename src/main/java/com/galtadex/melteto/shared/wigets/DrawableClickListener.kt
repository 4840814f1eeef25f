package com.galtadex.melteto.shared.wigets

/**
 * Told which compound drawable of a CustomEditText was tapped.
 */
interface DrawableClickListener {

    enum class DrawablePosition { LEFT, TOP, RIGHT, BOTTOM }

    fun onClick(target: DrawablePosition?)
}
