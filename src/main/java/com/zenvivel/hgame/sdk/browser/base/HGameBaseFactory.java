/*
 * The X5 browser core is served by no registry here: X5_WEB_VIEW gets the system WebView, as
 * SYSTEM_WEB_VIEW does (see README).
 */
package com.zenvivel.hgame.sdk.browser.base;

import com.zenvivel.hgame.sdk.HGameBaseActivity;

public class HGameBaseFactory {
    public enum HGameCoreType { SYSTEM_WEB_VIEW, X5_WEB_VIEW }

    public static HGameWebView createWebView(HGameBaseActivity activity, HGameCoreType coreType) {
        return new HGameWebView(activity);
    }
}
