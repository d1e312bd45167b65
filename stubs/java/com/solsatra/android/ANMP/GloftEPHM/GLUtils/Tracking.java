/*
 * Stand-in for the studio's game-launch tracking service, which is not part of this project:
 * it only logs what it is given.
 */
package com.solsatra.android.ANMP.GloftEPHM.GLUtils;

import android.util.Log;

public class Tracking {
    public static void init() {
        Log.i("Tracking", "init");
    }

    public static void onLaunchGame(int type) {
        Log.i("Tracking", "onLaunchGame " + type);
    }
}
