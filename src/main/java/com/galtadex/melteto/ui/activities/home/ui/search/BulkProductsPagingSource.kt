package com.galtadex.melteto.ui.activities.home.ui.search

import androidx.paging.PagingSource
import androidx.paging.PagingState

import io.melteto.models.models.homePageModels.GetBulkProductsRequestModel
import io.melteto.models.models.homePageModels.WidgetProductsResponseModel
import io.melteto.models.models.productModels.ProductModel

/**
 * Pages the products of the request's first filter: page key = offset, page size = the load size;
 * the answer's isLastPage ends the list. A null answer is an error.
 */
class BulkProductsPagingSource(
    private val _model: GetBulkProductsRequestModel,
    private val _methodSync: suspend (GetBulkProductsRequestModel) -> WidgetProductsResponseModel?
) : PagingSource<Int, ProductModel>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProductModel> {
        val offset = params.key ?: 0
        val request = _model.copy(filter = _model.filter.map { it.copy(offset = offset, limit = params.loadSize) })
        val page = _methodSync(request)?.widgets?.firstOrNull()
            ?: return LoadResult.Error(IllegalStateException("bulk_products: no answer"))
        return LoadResult.Page(
            data = page.products,
            prevKey = null,
            nextKey = if (page.isLastPage || page.products.isEmpty()) null else offset + page.products.size
        )
    }

    override fun getRefreshKey(state: PagingState<Int, ProductModel>): Int? = null
}
