package com.zenvivel.hgame.sdk.plugin.core;

import com.zenvivel.hgame.sdk.browser.base.HGameWebView;

import org.json.JSONException;

/**
 * Base of the plugins that the game web view creates. Each hook does nothing until a plugin
 * overrides it; a null from onPostResult or onMessage means the plugin did not take it.
 */
public class HGamePlugin {
    protected HGameWebView mWebView;
    protected HGameActivityInterface mActivityInterface;

    public void initialize(HGameActivityInterface activityInterface, HGameWebView webView) {
        this.mActivityInterface = activityInterface;
        this.mWebView = webView;
        pluginInitialize();
    }

    public void pluginInitialize() {
    }

    /**
     * Returns whether the action was handled; false lets the activity take it.
     */
    public boolean execute(String action, String input, HGamePluginCallbackContext callbackContext)
            throws JSONException {
        return false;
    }

    public Object syncExecute(String action, String input, HGamePluginCallbackContext callbackContext)
            throws JSONException {
        return null;
    }

    public Object onPostResult(String action, HGamePluginResult result) {
        return null;
    }

    public Object onMessage(String type, Object data) {
        return null;
    }

    public void onResume(boolean multitasking) {
    }

    public void onPause(boolean multitasking) {
    }

    public void onDestroy() {
    }
}
