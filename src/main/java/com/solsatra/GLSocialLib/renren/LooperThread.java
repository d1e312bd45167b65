package com.solsatra.GLSocialLib.renren;

import android.os.Handler;
import android.os.Looper;

import com.solsatra.GLSocialLib.looper.LoggingHandler;

/**
 * Thread that owns a Looper so code posted through handler runs here, in order.
 */
public final class LooperThread extends Thread {
    public static Handler handler;
    
    @Override
    public final void run() {
        try {
            Looper.prepare();
            // Stays null until this thread runs, so posting right after start() can fail.
            // A task that throws is logged here, so the loop goes on to the tasks posted after it.
            LooperThread.handler = new LoggingHandler("LooperThread");
            Looper.loop();
        }
        catch (Throwable t) {}
    }
}
