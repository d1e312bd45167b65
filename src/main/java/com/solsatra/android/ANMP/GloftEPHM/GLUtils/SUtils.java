/*
 * Holds one static Context, which setContext must set before any other call, and reads and writes
 * named SharedPreferences files through it.
 */
package com.solsatra.android.ANMP.GloftEPHM.GLUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's context and its small preference helpers.
 */
public class SUtils {
    private static Context context = null;

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The stored context must be an Activity here, or the cast throws.
     */
    public static void runOnUiThread(Runnable r) {
        ((Activity) context).runOnUiThread(r);
    }

    /**
     * Each call opens the named file in private mode, so only this app reads it.
     */
    private static SharedPreferences prefs(String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /** The stored text, or the "" literal itself when there is none. */
    public static String getPreferenceString(String key, String prefsName) {
        String value = prefs(prefsName).getString(key, null);
        return value != null ? value : "";
    }

    public static boolean getPreferenceBoolean(String key, boolean defValue, String prefsName) {
        return prefs(prefsName).getBoolean(key, defValue);
    }

    public static void setPreference(String key, String value, String prefsName) {
        // commit writes synchronously on the calling thread, and its success result is dropped;
        // the two overloads below do the same.
        prefs(prefsName).edit().putString(key, value).commit();
    }

    public static void setPreference(String key, int value, String prefsName) {
        prefs(prefsName).edit().putInt(key, value).commit();
    }

    public static void setPreference(String key, boolean value, String prefsName) {
        prefs(prefsName).edit().putBoolean(key, value).commit();
    }

    public static String getSaveFolder() {
        // The app's private files folder, as an absolute path.
        return context.getFilesDir().getAbsolutePath();
    }
}
