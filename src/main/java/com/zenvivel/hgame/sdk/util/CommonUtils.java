package com.zenvivel.hgame.sdk.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtils {
    /**
     * A network's type in words: wifi, wwan or none (any other type).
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
