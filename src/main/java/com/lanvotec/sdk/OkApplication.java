/*
 * Keeps a static reference to the most recently resumed activity, updated by lifecycle callbacks
 * that are registered in onCreate. Code without a Context can use it to find a screen to put ads
 * on. The reference is set only on resume and cleared only when that same activity is destroyed,
 * so pausing or stopping an activity leaves it in place.
 */
package com.lanvotec.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks the activity in front, which the ads are shown over.
 */
public class OkApplication extends Application {
    private static Activity currentActivity = null;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Compares before clearing because a newer activity may already have resumed
                // before the old one is destroyed; clearing without the check would drop the live
                // one.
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
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
