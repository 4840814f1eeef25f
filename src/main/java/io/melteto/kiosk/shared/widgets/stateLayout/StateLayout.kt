package io.melteto.kiosk.shared.widgets.stateLayout

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The store app's StateLayout, whose empty view the kiosk sets from resources: an image and a
 * title.
 */
class StateLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : com.galtadex.melteto.shared.wigets.stateLayout.StateLayout(context, attrs, defStyleAttr) {

    data class EmptyModel(@DrawableRes val image: Int, @StringRes val title: Int)

    fun setEmpty(model: EmptyModel) = setEmpty(
        com.galtadex.melteto.shared.wigets.stateLayout.StateLayout.EmptyModel(model.image, context.getString(model.title), null)
    )
}
