/*
 * Drives the permissionChecker builder on a Robolectric ComponentActivity for the fine-location
 * permission and checks which of its three callbacks runs. Each test first sets the shadow
 * application's grant state and the package manager's rationale flag. checkLocation then builds
 * the checker, answers any recorded permission request with a denial, and returns the name of the
 * callback that fired.
 */
package io.melteto.kiosk.shared.utils.permissionChecker

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionCheckerTest {

    private val permission = Manifest.permission.ACCESS_FINE_LOCATION
    /**
     * setup() takes the activity through create, start and resume before any check runs.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    /** Runs a location check; when the permission is missing, the user answers the request with a denial. */
    private fun checkLocation(): String {
        // Stays "none" if no callback runs, and that value fails every assertion below.
        var outcome = "none"
        activity.permissionChecker {
            permissions(permission)
            check {
                doOnSuccess { outcome = "success" }
                doOnFailure { outcome = "failure" }
                doOnNeverAsk { outcome = "neverAsk" }
            }
        }
        // With the permission granted, no request is recorded and this does nothing. Otherwise the
        // last request's code and permissions are sent back as denied, so the checker can choose
        // between failure and never-ask from the rationale flag.
        shadowOf(activity).lastRequestedPermission?.let {
            @Suppress("DEPRECATION")
            activity.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        return outcome
    }

    @Test
    fun grantedPermissionSucceeds() {
        shadowOf(activity.application).grantPermissions(permission)
        assertEquals("success", checkLocation())
    }

    @Test
    fun denialWithRationaleFails() {
        shadowOf(activity.application).denyPermissions(permission)
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(permission, true)
        assertEquals("failure", checkLocation())
    }

    @Test
    fun denialWithoutRationaleIsNeverAsk() {
        shadowOf(activity.application).denyPermissions(permission)
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(permission, false)
        assertEquals("neverAsk", checkLocation())
    }
}
