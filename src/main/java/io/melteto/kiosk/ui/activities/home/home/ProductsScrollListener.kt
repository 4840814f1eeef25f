package io.melteto.kiosk.ui.activities.home.home

import android.view.View
import android.widget.ProgressBar

import io.melteto.models.models.homePageModels.FilterBaseModel
import io.melteto.models.models.homePageModels.LayoutModel
import io.melteto.models.models.homePageModels.WidgetBaseProductsModel
import io.melteto.models.utils.PaginationScrollListener

/**
 * Pages one product slider of the home screen (the row at position): once its last loaded product
 * shows, the next 5 are requested, unless all are loaded or a page is on its way.
 */
class ProductsScrollListener(
    private val products: WidgetBaseProductsModel,
    private val loading: ProgressBar?,
    private val position: Int,
    private val fragment: HomeFragment,
    private val viewModel: HomeViewModel
) : PaginationScrollListener.ScrollListener {

    override fun scrolledToLastItem(lastVisibleItemPosition: Int) {
        if (lastVisibleItemPosition >= products.products.size - 1 && products.products.size < products.total && !products.requesting) {
            // Set before the request, so that further scrolling does not ask for the same page
            products.requesting = true
            loading?.visibility = View.VISIBLE
            val model = FilterBaseModel(
                position.toString(), 5, products.products.size,
                (fragment._widgetAdapter.currentList[position] as LayoutModel).filter, true
            )
            viewModel.getBulkProductsByDepartment(fragment._token, listOf(model))
        }
    }
}
