package com.galtadex.melteto.shoping_basket.views.activity

import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.model.orderModels.SavedAddressModel
import com.galtadex.melteto.pumpMainUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInStoreServer

/** Job 23: the saved addresses, picked from a checkout form or managed (view = true). */
@RunWith(RobolectricTestRunner::class)
class SavedAddressesActivityTest {

    @Before
    fun signIn() {
        StandInStoreServer.start()
        MelteToPrefs.accessToken = "demo-token-anna"
    }

    private fun open(view: Boolean): Pair<SavedAddressesActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(SavedAddressesActivity::class.java,
            Intent().putExtra("view", view)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        pumpMainUntil { list.findViewHolderForAdapterPosition(1) != null }
        return activity to list
    }

    private fun RecyclerView.lines() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.addressTextView).text.toString() }

    @Test
    fun aTappedAddressGoesBackToTheForm() {
        val (activity, list) = open(view = false)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("233 S Wacker Dr", shadowOf(activity).resultIntent.getParcelableExtra<SavedAddressModel>("result")?.firstLine)
    }

    @Test
    fun aDeletedAddressLeavesTheServerList() {
        val (_, list) = open(view = true)
        val count = list.adapter!!.itemCount
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.deleteTextView).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        pumpMainUntil { list.adapter!!.itemCount == count - 1 && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(false, list.lines().any { it.startsWith("875 N Michigan Ave") })
    }
}
