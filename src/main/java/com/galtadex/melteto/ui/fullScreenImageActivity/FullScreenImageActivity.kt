package com.galtadex.melteto.ui.fullScreenImageActivity

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import io.melteto.product.loadImage

/**
 * Shows the image at "SelectedIndex" of the "ImagesList" extra over the whole screen.
 */
class FullScreenImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val images = intent.getStringArrayListExtra("ImagesList")
        setContentView(ImageView(this).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            loadImage(images?.getOrNull(intent.getIntExtra("SelectedIndex", 0)))
        })
    }
}
