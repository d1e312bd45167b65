/*
 * Stand-in for the Google Analytics tracker, which is not part of this project:
 * it only logs what it is given.
 */
package com.solsatra.android.ANMP.GloftEPHM.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
    public static void Init(Context context) {
        Log.i("GoogleAnalyticsTracker", "Init " + context.getPackageName());
    }

    public static void activityStart(Activity activity) {
        Log.i("GoogleAnalyticsTracker", "activityStart " + activity.getLocalClassName());
    }

    public static void activityStop(Activity activity) {
        Log.i("GoogleAnalyticsTracker", "activityStop " + activity.getLocalClassName());
    }
}
