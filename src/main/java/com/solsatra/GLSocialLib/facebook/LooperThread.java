/*
 * Runs an Android message loop on its own thread and publishes its Handler in a static field once
 * prepared; any Throwable ends the thread silently.
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Handler;
import android.os.Looper;

public final class LooperThread extends Thread {
    public static Handler handler;

    @Override
    public final void run() {
        try {
            Looper.prepare();
            handler = new Handler();
            Looper.loop();
        }
        catch (final Throwable t) {
        }
    }
}
