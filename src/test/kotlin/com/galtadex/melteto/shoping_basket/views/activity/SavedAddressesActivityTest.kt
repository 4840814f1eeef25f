package com.galtadex.melteto.shoping_basket.views.activity

import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.model.orderModels.SavedAddressModel
import com.galtadex.melteto.pumpMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInStoreServer

/** The saved addresses, picked from a checkout form or managed (view = true). */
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
        // Waiting for position 1 means the first two rows are both bound, which the pick and
        // delete tests rely on.
        pumpMainUntil { list.findViewHolderForAdapterPosition(1) != null }
        return activity to list
    }

    /**
     * Reads only attached children, so it sees the rows as laid out on screen rather than every
     * adapter item.
     */
    private fun RecyclerView.lines() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.addressTextView).text.toString() }

    @Test
    fun aTappedAddressGoesBackToTheForm() {
        val (activity, list) = open(view = false)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The picked address comes back with RESULT_OK as a parcelable extra under the key result.
        assertEquals("233 S Wacker Dr", shadowOf(activity).resultIntent.getParcelableExtra<SavedAddressModel>("result")?.firstLine)
    }

    @Test
    fun aDeletedAddressLeavesTheServerList() {
        val (activity, list) = open(view = true)
        // The count is taken before the delete; the wait below expects exactly one item fewer.
        val count = list.adapter!!.itemCount
        val removed = list.findViewHolderForAdapterPosition(1)!!.itemView
        removed.findViewById<TextView>(R.id.deleteTextView).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Also waits for row 0 to be bound again, so that lines reads the redrawn list.
        pumpMainUntil { list.adapter!!.itemCount == count - 1 && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(false, list.lines().any { it.startsWith("875 N Michigan Ave") })
        removed.performClick() // the removed row, tapped as the list is redrawn, has no position and opens nothing
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    // Ben has no addresses: he adds one, then edits it.
    @Test
    fun anAddedAndAnEditedAddressComeBackFromTheServer() {
        // Switches to an account with no saved addresses, so after each save the list holds
        // exactly one row.
        MelteToPrefs.accessToken = "demo-token-ben"
        val activity = Robolectric.buildActivity(SavedAddressesActivity::class.java, Intent().putExtra("view", true)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // save opens the editor through open, builds it from the Intent the list started, types a
        // first line and saves. Because the editor is built separately, its result is handed back
        // to the list with receiveResult, and the list is then awaited until its only row shows
        // the new line.
        fun save(firstLine: String, open: () -> Unit) {
            open()
            val edit = shadowOf(activity).nextStartedActivity
            val editor = Robolectric.buildActivity(EditSavedAddressActivity::class.java, edit).setup().get()
            editor.findViewById<EditText>(R.id.addressEdittext).setText(firstLine)
            editor.findViewById<View>(R.id.saveButton).performClick()
            pumpMainUntil { editor.isFinishing }
            shadowOf(activity).receiveResult(edit, shadowOf(editor).resultCode, null)
            // The expected text ends in a space, as the row draws it for an address that has only
            // a first line.
            pumpMainUntil { list.lines() == listOf("$firstLine ") }
        }
        save("1 E Erie St") { activity.findViewById<View>(R.id.addImageView).performClick() }
        // The second save edits the row added by the first, so the list still holds one row, now
        // showing the new text.
        save("100 N State St") { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.editTextView).performClick() }
    }
}
