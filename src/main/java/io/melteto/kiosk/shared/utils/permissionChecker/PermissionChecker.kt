package io.melteto.kiosk.shared.utils.permissionChecker

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

/** Builds a checker for this activity; the block names the permissions and calls check. */
fun ComponentActivity.permissionChecker(block: PermissionChecker.() -> Unit): PermissionChecker =
    PermissionChecker(this).apply(block)

/**
 * Asks for runtime permissions and calls one of three handlers: success when all are granted,
 * never-ask when one is denied and Android will not show its request again (no rationale), and
 * failure for any other denial.
 */
class PermissionChecker(private val activity: ComponentActivity) {

    private var permissions: Array<String> = emptyArray()
    private var onSuccess: () -> Unit = {}
    private var onFailure: () -> Unit = {}
    private var onNeverAsk: () -> Unit = {}
    private var launcher: ActivityResultLauncher<Array<String>>? = null

    fun permissions(vararg permissions: String) {
        this.permissions = arrayOf(*permissions)
    }

    fun doOnSuccess(action: () -> Unit) {
        onSuccess = action
    }

    fun doOnFailure(action: () -> Unit) {
        onFailure = action
    }

    fun doOnNeverAsk(action: () -> Unit) {
        onNeverAsk = action
    }

    /**
     * The block sets the handlers. Permissions already granted succeed at once; otherwise the
     * request is registered and launched, and stays registered until removeRequest.
     */
    fun check(block: PermissionChecker.() -> Unit) {
        block()
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            onSuccess()
            return
        }
        launcher = activity.activityResultRegistry.register(
            "permissionChecker#${keys.incrementAndGet()}",
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            val denied = result.filterValues { !it }.keys
            when {
                result.isNotEmpty() && denied.isEmpty() -> onSuccess()
                denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } -> onNeverAsk()
                else -> onFailure()
            }
        }.also { it.launch(permissions) }
    }

    fun removeRequest() {
        launcher?.unregister()
        launcher = null
    }

    private companion object {
        val keys = AtomicInteger()
    }
}
