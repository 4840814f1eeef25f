package io.melteto.kiosk.ui.activities.home.home

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import io.melteto.kiosk.R

/**
 * Shown (arguments: "update_info") when a product needs a signed-in customer. The kiosk signs no
 * customer in, so it tells the customer so.
 */
class AuthenticationFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.kiosk_sign_in_required)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
