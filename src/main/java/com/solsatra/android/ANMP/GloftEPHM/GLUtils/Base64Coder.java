/*
 * Base64 of the string's bytes in the default charset, on one line with no breaks.
 */
package com.solsatra.android.ANMP.GloftEPHM.GLUtils;

import android.util.Base64;

public class Base64Coder {
    public static String encodeString(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }
}
