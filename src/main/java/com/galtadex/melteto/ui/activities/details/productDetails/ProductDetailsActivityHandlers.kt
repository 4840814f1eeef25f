package com.galtadex.melteto.ui.activities.details.productDetails

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.galtadex.melteto.data.data_source.cart.CartEvent
import com.galtadex.melteto.databinding.ActivityProductDetailsBinding

// The handlers ProductDetailsActivity hands to its cart flow, similar products list and image pager.

/** A changed cart updates the toolbar's cart badge (the number of products in it). */
internal fun onResumeCollector(activity: ProductDetailsActivity): suspend (CartEvent) -> Unit = { event ->
    if (event is CartEvent.CartInfoChanged) {
        activity._binding.toolBar.toolbarCartView.setProductCount(event.cartInfo?.temporaryProducts?.size)
    }
}

/** The similar products' title shows once their first page is in and has products. */
internal fun mainLoadingHandler(binding: ActivityProductDetailsBinding): (Boolean) -> Unit = { loading ->
    binding.similarTitle.visibility =
        if (!loading && (binding.recyclerView.adapter?.itemCount ?: 0) > 0) View.VISIBLE else View.GONE
}

/** The dots follow the image page. */
internal fun pageChangeCallback(binding: ActivityProductDetailsBinding) = object : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        binding.indicator.onPageChange(position)
    }
}
