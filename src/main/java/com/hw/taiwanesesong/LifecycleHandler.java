/*
 * Keeps one process-wide count of resumed activities: each resume adds one and each pause
 * subtracts one. isApplicationInForeground reports whether the count is above zero. The count only
 * moves once this object is registered as the application's lifecycle callbacks; the remaining
 * callbacks are ignored.
 */
package com.hw.taiwanesesong;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the resumed activities of the process, so that code without an activity can tell
 * whether the app is in front.
 */
class LifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every registered instance shares one count. While one activity replaces another,
     * the old one pauses before the new one resumes, so the count can briefly be zero.
     */
    private static int resumedActivities;

    static boolean isApplicationInForeground() {
        return resumedActivities > 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumedActivities;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        --resumedActivities;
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
