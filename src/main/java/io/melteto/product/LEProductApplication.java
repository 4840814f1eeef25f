package io.melteto.product;

import android.app.Application;

/** Base of the app's Application: the process-wide holder that the product screens reach as instance / getInstance(). */
public class LEProductApplication extends Application {

    public static LEProductApplication instance;

    public static LEProductApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
