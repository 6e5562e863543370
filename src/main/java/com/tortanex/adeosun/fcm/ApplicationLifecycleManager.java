package com.tortanex.adeosun.fcm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities, so a push message can tell whether the app is in view.
 */
public class ApplicationLifecycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Holds started minus stopped activities. It is static so MessagingService can read it without
     * an instance.
     */
    private static int visibleActivities = 0;

    /**
     * MyApplication registers one as the process starts, when no activity is in view yet.
     */
    public ApplicationLifecycleManager() {
        visibleActivities = 0;
    }

    /**
     * Counting starts rather than resumes keeps this above zero while moving between the app's own
     * screens, since the next activity starts before the previous one stops.
     */
    public static boolean isAppVisible() {
        return visibleActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        visibleActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        visibleActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
