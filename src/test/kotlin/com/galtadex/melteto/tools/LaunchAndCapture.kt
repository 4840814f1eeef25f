package com.galtadex.melteto.tools

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Not picked up by surefire (name does not end in Test); run by StartApp.main. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchAndCapture {
    @Test
    fun launchAndCapture() {
        val program = System.getProperty("start.program") ?: "store"
        val prefix = mapOf("store" to "com.galtadex.melteto.", "kiosk" to "io.melteto.kiosk.")[program]
            ?: error("unknown program '$program' (store or kiosk)")
        // the program's launcher, as the manifest declares it (both programs share one manifest)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val info = context.packageManager.queryIntentActivities(launch, 0)
            .firstOrNull { it.activityInfo.name.startsWith(prefix) }
            ?: error("the manifest declares no launcher activity of the $program program yet")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.activityInfo.name) as Class<out AppCompatActivity>
        println("StartApp: launching ${cls.name}")

        val activity = Robolectric.buildActivity(cls, launch.setClassName(context, cls.name)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // No one answers a runtime-permission prompt here: answer it as a user who taps "Deny" (Android then
        // shows the rationale next time), and give the calls the program then makes a few seconds to come back.
        shadowOf(activity).lastRequestedPermission?.let { request ->
            request.requestedPermissions.forEach { shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(it, true) }
            @Suppress("DEPRECATION")
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        }
        val settle = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < settle) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File(System.getProperty("screenshot.out") ?: "$program.png")
        out.absoluteFile.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("StartApp: ${root.width}x${root.height} window of ${cls.simpleName} -> $out")
    }
}
