package com.galtadex.melteto.ui.activities.home.ui.home


import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.galtadex.melteto.R
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.ui.activities.home.ui.openStore
import com.galtadex.melteto.ui.activities.home.ui.shownTab

import io.melteto.product.ProductPagingAdapter

import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

import stubs.server.StandInStoreServer


/** Job 9: the home tab of a store opened from HomeActivity.start, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class HomeFragmentTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInStoreServer.start()
        }
    }

    private fun sliders(fragment: HomeFragment): List<RecyclerView> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<RecyclerView>(R.id.recycler_view) }
            .filter { it.adapter is ProductPagingAdapter }
    }

    @Test
    fun widgetsComeFromTheServerAndSlidersLoadThenPageSideways() {
        val fragment = openStore("1").shownTab<HomeFragment>()
        val products = ViewModelProvider(fragment)[HomeViewModel::class.java].widgetProductsLiveData
        pumpMainUntil { fragment._widgetAdapter.currentList.isNotEmpty() && products.value.orEmpty().isNotEmpty() }
        assertEquals("banner_container", fragment._widgetAdapter.currentList.first().widget)
        pumpMainUntil { sliders(fragment).any { (it.adapter?.itemCount ?: 0) > 0 } }

        // A slider holding one page of five products of more asks for the next five when scrolled to its end.
        val (key, page) = products.value!!.entries.first { it.value.products.size == 5 && it.value.total > 5 }
        // Widget position N is row N + 2 in econo, under the header and search rows.
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val slider = list.layoutManager!!.findViewByPosition(key.toInt() + 2)!!.findViewById<RecyclerView>(R.id.recycler_view)
        slider.scrollBy(5000, 0)
        pumpMainUntil { (products.value!![key]?.products?.size ?: 0) > 5 }
        assertEquals(minOf(page.total, 10), products.value!![key]!!.products.size)
    }
}
