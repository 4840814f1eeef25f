/*
 * Checks BaseViewModel's slider paging against StandInStoreServer. A first bulk request fills
 * widget slider "0", then loadMoreWidgetProducts adds a further page to that same slider.
 */
package com.galtadex.melteto.ui.base

import com.galtadex.melteto.pumpMainUntil

import io.melteto.models.models.homePageModels.FilterBaseModel

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import stubs.server.StandInStoreServer

@RunWith(RobolectricTestRunner::class)
class BaseViewModelTest {

    @Test
    fun theNextPageOfASliderFollowsItsFirst() {
        StandInStoreServer.start()
        val model = BaseViewModel()
        fun slider() = model.widgetProductsLiveData.value?.get("0")

        // The test expects five products on the first page and ten after one more page.
        model.getBulkProductsByDepartment("1", "pickup", listOf(FilterBaseModel("0", 5, 0, null, true)))
        pumpMainUntil { slider() != null }
        val first = slider()!!.products.map { it.id }

        model.loadMoreWidgetProducts("1", "pickup", 0, slider()!!)
        pumpMainUntil { slider()!!.products.size > 5 }
        // The first five ids keep their order, so the new page goes after the first one.
        assertEquals(first, slider()!!.products.take(5).map { it.id })
        assertEquals(10, slider()!!.products.size)
    }
}
