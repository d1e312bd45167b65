package com.solsatra.GLSocialLib.looper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Handler of a worker thread's Looper: a posted task that throws is logged under the thread's tag,
 * so the loop goes on to the tasks posted after it.
 */
public final class LoggingHandler extends Handler {
    private final String tag;

    public LoggingHandler(final String tag) {
        this.tag = tag;
    }

    @Override
    public void dispatchMessage(final Message msg) {
        try {
            super.dispatchMessage(msg);
        }
        catch (RuntimeException e) {
            Log.e(tag, "A posted task failed", e);
        }
    }
}
