/*
 * Supplies a Paging 3 pager with products fetched page by page through a suspend function passed
 * in by the caller. Each load writes the page number into the shared request map, calls that
 * function and turns the response into a page. The next key depends on the reported total, at 20
 * items per page. The full response of the first non-empty page is also posted to the LiveData
 * passed in.
 */
package com.galtadex.melteto.shared.dataSource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.galtadex.melteto.model.cartModels.FrequentlyOrderedResponseModel

import io.melteto.models.models.productModels.RecognizeProductModel

import java.io.IOException

class PagingDataSource(
    private val requestModel: MutableMap<String, Any>,
    private val infoWithPaging: MutableLiveData<FrequentlyOrderedResponseModel>,
    private val methodSync: suspend (MutableMap<String, Any>) -> FrequentlyOrderedResponseModel?,
) : PagingSource<Int, RecognizeProductModel>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, RecognizeProductModel> {
        return try {
            when (params) {
                is LoadParams.Refresh -> {
                    val page = params.key ?: 1
                    // The same map is changed in place and reused by every load, so this
                    // overwrites the page set by the previous call.
                    requestModel["params[page]"] = page
                    val model = methodSync.invoke(requestModel)

                    if (model != null) {
                        var nextPage: Int? = null
                        // With total_2 = 45, page 2 gives 45 > 40 and nextKey 3, while page 3
                        // gives 45 > 60, so nextKey stays null and paging stops; a null total
                        // counts as 0.
                        if (model.total_2 ?: 0 > page * 20) {
                            nextPage = page + 1
                        }
                        val res = model.products
                        if (page == 1 && res.isNotEmpty()) {
                            // postValue allows this to run off the main thread.
                            infoWithPaging.postValue(model)
                        }
                        val list = ArrayList<RecognizeProductModel>(res.size)
                        for (item in res) {
                            item.suggestTitle = model.title
                            list.add(item)
                        }
                        LoadResult.Page(
                            data = list,
                            prevKey = null,
                            nextKey = nextPage
                        )
                    } else {
                        // A null result from the fetch function becomes an error with an empty
                        // message.
                        LoadResult.Error(Throwable(""))
                    }
                }
                is LoadParams.Append -> {
                    val page = params.key ?: 1
                    requestModel["params[page]"] = page
                    val model = methodSync.invoke(requestModel)

                    if (model != null) {
                        var nextPage: Int? = null
                        if (model.total_2 ?: 0 > page * 20) {
                            nextPage = page + 1
                        }
                        val res = model.products
                        if (page == 1 && res.isNotEmpty()) {
                            infoWithPaging.postValue(model)
                        }
                        val list = ArrayList<RecognizeProductModel>(res.size)
                        for (item in res) {
                            item.suggestTitle = model.title
                            list.add(item)
                        }
                        LoadResult.Page(
                            data = list,
                            prevKey = null,
                            nextKey = nextPage
                        )
                    } else {
                        LoadResult.Error(Throwable(""))
                    }
                }
                else -> {
                    // Every page returned here has a null prevKey, so this branch only covers
                    // prepend loads and yields an empty page.
                    LoadResult.Page(
                        data = emptyList(),
                        prevKey = null,
                        nextKey = params.key ?: 1
                    )
                }
            }
        } catch (e: IOException) {
            // Only IOException becomes an error result; any other exception escapes load.
            LoadResult.Error(e)
        }
    }

    // Pages are 1-based, so a refresh starts again from the first page.
    override fun getRefreshKey(state: PagingState<Int, RecognizeProductModel>): Int? {
        return 1
    }
}
