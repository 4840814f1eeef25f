package com.galtadex.melteto.shared.helper.bindingAdapters

import android.widget.ImageView

import com.bumptech.glide.Glide

/**
 * Loads url into imageView with Glide; a null url clears the image. Glide has no SVG decoder,
 * so an ".svg" url shows nothing.
 */
fun loadImage(imageView: ImageView, url: String?) {
    Glide.with(imageView).load(url).into(imageView)
}
