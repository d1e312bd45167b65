/*
 * Declares the native Init that the engine starts through, given its host activity.
 */
package com.solsatra.glot;

import android.app.Activity;

/**
 * The engine's start.
 */
public class PortingJNI {
    public static native void Init(Activity activity);
}
