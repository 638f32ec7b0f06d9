package com.zenvivel.hgame.sdk.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtils {
    /**
     * A connected network's type in SystemSettings.getCurrentNetType's words: wifi, wwan or none.
     */
    public static String getType(NetworkInfo info) {
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "wwan";
        }
        return "none";
    }
}
