package com.galtadex.melteto.ui.adapters.modificationAdapters

import android.view.View
import io.melteto.models.models.productModels.ModificationModel
import java.text.NumberFormat

/** The choices of a modification group that shows images: ModificationListAdapter's rows with the choice's image. */
class ModificationImagesAdapter(
    modification: ModificationModel,
    parentView: View,
    colorMain: Int,
    numberFormat: NumberFormat,
    onSelectionChanged: () -> Unit
) : ModificationListAdapter(modification, parentView, colorMain, numberFormat, onSelectionChanged) {

    override val showImages = true
}
