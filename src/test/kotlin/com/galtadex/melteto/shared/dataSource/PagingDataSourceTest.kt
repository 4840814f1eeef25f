/*
 * Drives PagingDataSource.load directly with a fake request function that reads the page number
 * from the form, records it and returns a 45-item total in pages of up to 20 products, or null
 * past page 3. The test checks the next keys, the short last page, the error for a null reply and
 * that a refresh starts again at page 1.
 */
package com.galtadex.melteto.shared.dataSource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingConfig
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState

import com.galtadex.melteto.model.cartModels.FrequentlyOrderedResponseModel

import io.melteto.models.models.productModels.RecognizeProductModel

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner


/** PagingDataSource pages a form list of 45 products, 20 a page, from page 1. */
@RunWith(RobolectricTestRunner::class)
class PagingDataSourceTest {

    private val asked = mutableListOf<Any?>()
    private val info = MutableLiveData<FrequentlyOrderedResponseModel>()
    private val source = PagingDataSource(mutableMapOf("action" to "get-products"), info) { request ->
        val page = request["params[page]"] as Int
        asked += page
        // Page sizes follow 45 - (page - 1) * 20, capped at 20: pages 1 and 2 give 20 and page 3
        // gives 5. Page 4 gives null, which the source reports as LoadResult.Error.
        if (page > 3) null
        else FrequentlyOrderedResponseModel("Often bought", 45, (1..minOf(20, 45 - (page - 1) * 20)).map { RecognizeProductModel(id = "$page-$it") })
    }

    /**
     * load is a suspend function, so runBlocking runs it to completion on the test thread.
     */
    private fun load(params: LoadParams<Int>) = runBlocking { source.load(params) }

    @Test
    fun pagesFromOneUntilTheTotalAndRefreshesFromTheFirstPage() {
        val first = load(LoadParams.Refresh(null, 20, false)) as LoadResult.Page
        assertEquals(2, first.nextKey)
        assertEquals("Often bought", first.data.first().suggestTitle)
        val last = load(LoadParams.Append(3, 20, false)) as LoadResult.Page
        assertEquals(5, last.data.size)
        assertNull(last.nextKey)
        assertTrue(load(LoadParams.Append(4, 20, false)) is LoadResult.Error)

        val key = source.getRefreshKey(PagingState(listOf(first), null, PagingConfig(20), 0))
        load(LoadParams.Refresh(key, 20, false))
        // Pages 1, 3 and 4 come from the three loads above; the final 1 shows that the refresh key
        // taken from the first page with anchor 0 reloads page 1.
        assertEquals(listOf(1, 3, 4, 1), asked)
    }
}
