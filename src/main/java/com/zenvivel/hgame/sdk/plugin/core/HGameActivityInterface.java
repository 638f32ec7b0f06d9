package com.zenvivel.hgame.sdk.plugin.core;

import android.app.Activity;

/**
 * The activity side that plugins reach.
 */
public interface HGameActivityInterface {
    Activity getActivity();

    void onCloseApp();
}
