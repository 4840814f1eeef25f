package com.galtadex.melteto

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import org.robolectric.shadows.ActivityReflector
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The app as Robolectric runs it in tests (robolectric.properties): when a test ends, the activities it left open are
 * destroyed, so that their observers of app-wide state (cart changes, preferences) do not act in the next test.
 */
class TestMelteToApplication : MelteToApplication() {

    private val open = mutableListOf<Activity>()

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { open += activity }
            override fun onActivityDestroyed(activity: Activity) { open -= activity }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    override fun onTerminate() {
        open.toList().forEach { activity ->
            val state = (activity as? LifecycleOwner)?.lifecycle?.currentState
            runCatching {
                // As ActivityController does, without its of(), which attaches the activity once more and so fails
                val calls = reflector(ActivityReflector::class.java, activity)
                if (state?.isAtLeast(Lifecycle.State.RESUMED) == true) calls.performPause()
                if (state?.isAtLeast(Lifecycle.State.STARTED) == true) calls.performStop(true, "stop()")
                calls.performDestroy()
            }
        }
        super.onTerminate()
    }
}
