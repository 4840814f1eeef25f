package com.galtadex.melteto.ui.fragments

import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.pumpMainUntil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

import stubs.server.StandInStoreServer


/** Job J4: the discount dialog opened with ids (as the home tab opens it) loads its product from the server. */
@RunWith(RobolectricTestRunner::class)
class DiscountedProductDetailsFragmentTest {

    @Test
    fun dialogOpenedWithIdsShowsTheServersProduct() {
        StandInStoreServer.start()
        MelteToPrefs.accessToken = "demo-token-anna"
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = DiscountedProductDetailsFragment().apply {
            arguments = Bundle().apply {
                putString("StoreId", "1")
                putString("ProductId", "1001")
            }
        }
        dialog.show(activity.supportFragmentManager, null)
        pumpMainUntil { dialog.view?.findViewById<TextView>(R.id.title)?.text?.isNotEmpty() == true }
        val view = dialog.requireView()
        assertEquals("Gala Apples", view.findViewById<TextView>(R.id.title).text.toString())
        assertTrue(view.findViewById<TextView>(R.id.discount).text.isNotEmpty())
    }
}
