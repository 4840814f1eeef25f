package com.galtadex.melteto.ui.activities.home.ui.departments.ui.categoryProducts

import androidx.paging.PagingSource
import androidx.paging.PagingState
import io.melteto.models.models.homePageModels.GetBulkProductsRequestModel
import io.melteto.models.models.homePageModels.WidgetProductsResponseModel
import io.melteto.models.models.productModels.ProductModel

/**
 * Pages the products of a bulk request: the key is the offset, written into each of the request's
 * filters with the page's size as limit. A failed call (null answer) is an error page; a page
 * shorter than asked for is the last.
 */
class BulkProductsByDepartmentProductsDataSource(
    private val model: GetBulkProductsRequestModel,
    private val methodSync: suspend (GetBulkProductsRequestModel) -> WidgetProductsResponseModel?
) : PagingSource<Int, ProductModel>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProductModel> {
        val offset = params.key ?: 0
        val request = model.copy(filter = model.filter.map { it.copy(limit = params.loadSize, offset = offset) })
        val response = methodSync(request) ?: return LoadResult.Error(Throwable(""))
        val products = response.widgets.flatMap { it.products }
        return LoadResult.Page(
            data = products,
            prevKey = null,
            nextKey = if (products.size < params.loadSize) null else offset + products.size
        )
    }

    override fun getRefreshKey(state: PagingState<Int, ProductModel>): Int? = null
}
