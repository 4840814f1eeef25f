package io.melteto.kiosk.ui.activities.home.home

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import io.melteto.kiosk.R

/**
 * Shown when a product needs a signed-in customer. The kiosk signs no customer in, so it says so;
 * "update_info" asks for the customer's details to be brought up to date afterwards.
 */
class AuthenticationFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.kiosk_sign_in_required)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
