/*
 * Keeps a static reference to the activity that is resumed right now. onActivityResumed sets it,
 * and onActivityPaused clears it only when the paused activity is the one held. The other
 * lifecycle callbacks do nothing.
 */
package com.ad.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks the activity that is resumed now; registered by the Application.
 */
public class ActivityUtils implements Application.ActivityLifecycleCallbacks {
    /**
     * Shared by every caller. It is null after the held activity pauses and before the next
     * resume.
     */
    private static Activity currentActivity;

    /**
     * Returns the resumed activity, or null when none is.
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Identity check: a pause from an older activity that comes after a newer one resumed
        // leaves the newer reference in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
