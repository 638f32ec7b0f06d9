package com.zenvivel.hgame.sdk.plugin.core;

import com.zenvivel.hgame.sdk.browser.base.HGameWebView;

/**
 * Made by the bridge for each asynchronous call: the result goes to the page's function under the
 * callback name, with the call's id.
 */
public class HGamePluginCallbackContext {
    private HGameWebView mWebView;
    private String mCallbackName;
    private String mCallbackId;

    public HGamePluginCallbackContext(HGameWebView webView, String callbackName, String callbackId) {
        this.mWebView = webView;
        this.mCallbackName = callbackName;
        this.mCallbackId = callbackId;
    }

    public void setCallbackName(String callbackName) {
        this.mCallbackName = callbackName;
    }

    public void sendPluginResult(HGamePluginResult result) {
        mWebView.sendPluginResult(result, mCallbackName, mCallbackId);
    }
}
