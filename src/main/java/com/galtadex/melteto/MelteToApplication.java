/*
 * Keeps the app object, its application context and one shared Gson in static fields, and builds
 * EasyPrefs at start-up so later Prefs calls work.
 */
package com.galtadex.melteto;

import android.content.Context;
import android.content.ContextWrapper;

import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;

import io.melteto.product.LEProductApplication;

/** The store app's process: the app context, one Gson, and EasyPrefs set up for MelteToPrefs. */
public class MelteToApplication extends LEProductApplication {

    public static MelteToApplication instance;
    public static Context appContext;
    public static final Gson gson = new Gson();

    public static MelteToApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // instance and appContext stay null until onCreate runs.
        appContext = getApplicationContext();
        // Prefs must be built before MelteToPrefs or DynamicResources read anything, since both go
        // through Prefs.
        new Prefs.Builder()
                .setContext(this)
                .setMode(ContextWrapper.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();
    }
}
