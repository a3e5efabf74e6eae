/*
 * Keeps itself in a static field from onCreate on, for code without a Context, then sets up ads;
 * getInstance is null before that.
 */
package com.mivorio.dev690668.app729401;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.flurry.android.a.a(this, new AppLaunchListener());
        AdHelper.setUp(this);
    }
}
