/*
 * Stand-in for the push-notification service (C2DM), which is not part of this project:
 * it only logs what it is given.
 */
package com.solsatra.android.ANMP.GloftEPHM.PushNotification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class C2DMAndroidUtils {
    public static void Init(Context context) {
        Log.i("C2DMAndroidUtils", "Init " + context.getPackageName());
    }

    public static void onNewIntent(Intent intent) {
        Log.i("C2DMAndroidUtils", "onNewIntent " + intent);
    }
}
