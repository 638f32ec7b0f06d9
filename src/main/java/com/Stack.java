package com;

import android.telephony.TelephonyManager;

@SuppressWarnings("deprecation")
public class Stack {
    /**
     * The device id that the TelephonyManager gives; it needs the phone-state permission.
     */
    public static String getDeviceId(TelephonyManager tm) {
        return tm.getDeviceId();
    }
}
