package com.galtadex.melteto.ui.fragments

import android.view.View

// The visibility calls DiscountedProductDetailsFragment makes without an import.

internal fun View.show() {
    visibility = View.VISIBLE
}

internal fun View.gone() {
    visibility = View.GONE
}

internal fun View.visibleIfOrGone(condition: () -> Boolean) {
    visibility = if (condition()) View.VISIBLE else View.GONE
}
