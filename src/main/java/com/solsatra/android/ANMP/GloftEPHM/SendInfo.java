/*
 * Holds one Context in a static field that other code in this package reads.
 */
package com.solsatra.android.ANMP.GloftEPHM;

import android.content.Context;

public class SendInfo {
    static Context context;

    public static void setContext(Context c) {
        context = c;
    }
}
