/*
 * Lazily creates the one Device, whose constructor reads the network country.
 */
package com.solsatra.android.ANMP.GloftEPHM.GLUtils;

public class XPlayer {
    private static Device device = null;

    public static Device getDevice() {
        if (device == null)
            device = new Device();
        return device;
    }
}
