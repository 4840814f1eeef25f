/*
 * Checks Google Play for a newer app version and starts either an immediate or a flexible in-app
 * update for the given activity. updateApp asks the AppUpdateManager for update info
 * asynchronously. It starts a flow only when an update is available, passing one of the companion
 * request codes so the activity's result handling can tell the two kinds apart. The flexible path
 * registers an install-state listener that shows a restart snackbar on DOWNLOADED or a retry
 * snackbar on FAILED; retry calls updateApp again in the same mode.
 */
package com.galtadex.melteto.shared.helper

import android.app.Activity
import android.content.IntentSender
import android.util.Log

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

import com.galtadex.melteto.R

class InAppUpdateUtil(val activity: Activity) {

    companion object {
        /**
         * The request codes passed to startUpdateFlowForResult, so result handling can compare
         * against them.
         */
        const val UPDATE_FLEXIBLE_REQUEST_CODE = 6708
        const val UPDATE_IMMEDIATE_REQUEST_CODE = 4502
    }

    /**
     * isImmediate defaults to false, so a bare call asks for a flexible update; a new manager is
     * created on every call.
     */
    fun updateApp(isImmediate: Boolean = false) {
        // Creates instance of the manager.
        val appUpdateManager = AppUpdateManagerFactory.create(activity)

        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        appUpdateInfoTask
                .addOnSuccessListener { appUpdateInfo ->
                    Log.e(InAppUpdateUtil::class.java.name, (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE).toString())
                    // Any other availability, such as no update or one already in progress, ends
                    // the callback without any action.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        // Request the update.
                        if (isImmediate) {
                            // Request immediate update
                            try {
                                // The immediate path starts without checking isUpdateTypeAllowed;
                                // a SendIntentException is printed and otherwise ignored.
                                appUpdateManager.startUpdateFlowForResult(
                                        appUpdateInfo,
                                        // Or 'AppUpdateType.FLEXIBLE' for flexible updates.
                                        AppUpdateType.IMMEDIATE,
                                        // The current activity making the update request.
                                        activity,
                                        // Include a request code to later monitor this update request.
                                        UPDATE_IMMEDIATE_REQUEST_CODE)
                            } catch (e: IntentSender.SendIntentException) {
                                print(e)
                            }
                        } else {
                            // Request flexible update
                            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                                val listener = { state: InstallState ->
                                    when (state.installStatus()) {
                                        InstallStatus.DOWNLOADED -> {
                                            // LENGTH_INDEFINITE keeps the prompt on screen until
                                            // the user taps restart, which calls completeUpdate to
                                            // install the downloaded version.
                                            val snackBar = Snackbar.make(activity.window.decorView.findViewById(android.R.id.content), activity.getString(R.string.update_download_finished), Snackbar.LENGTH_INDEFINITE)
                                            snackBar.setAction(activity.getString(R.string.update_restart)) { appUpdateManager.completeUpdate() }
                                            snackBar.setActionTextColor(ContextCompat.getColor(activity, R.color.green))
                                            snackBar.show()

                                        }
                                        InstallStatus.FAILED -> {
                                            val snackBar = Snackbar.make(activity.window.decorView.findViewById(android.R.id.content), activity.getString(R.string.update_download_failed), Snackbar.LENGTH_LONG)
                                            // Retry re-enters updateApp with the same flag, so
                                            // availability is queried again before another flow
                                            // starts.
                                            snackBar.setAction(activity.getString(R.string.update_retry)) { updateApp(isImmediate) }
                                            snackBar.setActionTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
                                            snackBar.show()
                                        }
                                    }
                                }
                                appUpdateManager.registerListener(listener)
                                try {
                                    appUpdateManager.startUpdateFlowForResult(
                                            appUpdateInfo,
                                            AppUpdateType.FLEXIBLE,
                                            // The current activity making the update request.
                                            activity,
                                            // Include a request code to later monitor this update request.
                                            UPDATE_FLEXIBLE_REQUEST_CODE)
                                } catch (e: IntentSender.SendIntentException) {
                                    print(e)
                                }
                                // Removed right after the start call returns, whether or not that
                                // call threw.
                                appUpdateManager.unregisterListener(listener)

                            }
                        }
                    }
                }.addOnFailureListener {
                    // A failure to fetch update info is only logged, with the exception message as
                    // the text.
                    Log.e(InAppUpdateUtil::class.java.name, it.message.toString())
                }

    }

}
