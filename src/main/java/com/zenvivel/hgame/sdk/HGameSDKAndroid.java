/*
 * Static settings store and game-view launcher. Each init call puts that platform's arguments into
 * one map under a fixed key, so calling it again for the same platform replaces the earlier entry.
 * setMicroClientInfo and setIcon simply overwrite a single field. openGameView packs the URL, a
 * core type and the clear-cache flag into an intent for HGameBaseActivity, which reads them back
 * in its onCreate.
 */
package com.zenvivel.hgame.sdk;

import android.app.Activity;
import android.content.Intent;

import com.zenvivel.hgame.sdk.browser.base.HGameBaseFactory;

import java.util.HashMap;

/**
 * Keeps the share platforms' settings and the micro-client's info, and opens the game view. The
 * share services themselves are not part of this app.
 */
public class HGameSDKAndroid {
    /**
     * Keys are "wx", "weibo" and "qq"; each array holds that init call's arguments in the order
     * they were passed.
     */
    private static HashMap<String, String[]> sShareSettings = new HashMap<String, String[]>();
    private static String[] sMicroClientInfo;
    private static int sIcon;

    public static void initWX(String appId, String appKey) {
        sShareSettings.put("wx", new String[]{appId, appKey});
    }

    public static void initWeibo(String appKey, String redirectUrl, String scope) {
        sShareSettings.put("weibo", new String[]{appKey, redirectUrl, scope});
    }

    public static void initQQ(String appId, String scope) {
        sShareSettings.put("qq", new String[]{appId, scope});
    }

    public static void setMicroClientInfo(String name, String appVersion, String gameId, String appId,
                                          String coreType, String openGameType) {
        sMicroClientInfo = new String[]{name, appVersion, gameId, appId, coreType, openGameType};
    }

    public static void setIcon(int iconId) {
        sIcon = iconId;
    }

    /**
     * Core 2 is the X5 core; any other the system web view.
     */
    public static void openGameView(Activity activity, String url, int coreType, boolean clearCache) {
        Intent intent = new Intent(activity, HGameBaseActivity.class);
        intent.putExtra(HGameBaseActivity.EXTRA_URL, url);
        // The enum travels as a Serializable extra, which HGameBaseActivity casts back after
        // getSerializableExtra.
        intent.putExtra(HGameBaseActivity.EXTRA_CORE_TYPE, coreType == 2
                ? HGameBaseFactory.HGameCoreType.X5_WEB_VIEW : HGameBaseFactory.HGameCoreType.SYSTEM_WEB_VIEW);
        intent.putExtra(HGameBaseActivity.EXTRA_CLEAR_CACHE, clearCache);
        activity.startActivity(intent);
    }
}
