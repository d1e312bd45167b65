package com.solsatra.android.ANMP.GloftEPHM.GLUtils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * What the phone tells about itself. XPlayer.getDevice() reads the network's country once.
 */
public class Device {
    private static String networkCountryIso = "";

    Device() {
        networkCountryIso = telephony().getNetworkCountryIso();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) SUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The phone's IMEI, or empty when none can be read. */
    public static String getDeviceId() {
        String id = null;
        try {
            id = telephony().getDeviceId();
        } catch (Exception e) {}
        return id != null ? id : "";
    }

    public static String getNetworkCountryIso() {
        return networkCountryIso;
    }
}
