package io.melteto.product

import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide

/**
 * Loads url into imageView with Glide; a null url clears the image. The product card bindings call
 * it for item.image. Glide has no SVG decoder, so an ".svg" url shows nothing.
 */
@BindingAdapter("loadImage")
fun loadImage(imageView: ImageView, url: String?) {
    Glide.with(imageView).load(url).into(imageView)
}

// The same as a call on the view: image.loadImage(url).
@JvmName("loadImageInto")
fun ImageView.loadImage(url: String?) = loadImage(this, url)
