/*
 * Registers an ApplicationLifecycleManager at process start so it receives lifecycle callbacks
 * from every activity.
 */
package com.tortanex.adeosun.activities;

import android.app.Application;

import com.tortanex.adeosun.fcm.ApplicationLifecycleManager;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(new ApplicationLifecycleManager());
    }

}
