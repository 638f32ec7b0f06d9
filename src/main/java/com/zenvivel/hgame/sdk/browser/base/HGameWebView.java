package com.zenvivel.hgame.sdk.browser.base;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvivel.hgame.sdk.HGameBaseActivity;
import com.zenvivel.hgame.sdk.plugin.HGameAppPlugin;
import com.zenvivel.hgame.sdk.plugin.HGamePluginConfig;
import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * The game page's web view. It keeps the page's links inside, creates the plugins under their
 * service names and gives the page the bridge object {@link #JS_INTERFACE_NAME}.
 */
public class HGameWebView extends WebView {
    public static final String JS_INTERFACE_NAME = "HGameBridge";
    public static final String DEFAULT_CALLBACK_NAME = "hdJsConn.callback";

    private HGameBaseActivity mActivity;
    private LinkedHashMap<String, HGamePlugin> mPlugins = new LinkedHashMap<String, HGamePlugin>();

    public HGameWebView(HGameBaseActivity activity) {
        super(activity);
        this.mActivity = activity;
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());

        HGamePlugin appPlugin = new HGameAppPlugin();
        mPlugins.put("App", appPlugin);
        appPlugin.initialize(activity, this);

        addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);
    }

    /**
     * Runs callbackName(result, callbackId) in the page.
     */
    public void sendPluginResult(HGamePluginResult result, String callbackName, String callbackId) {
        evaluateJavascript(callbackName + "(" + result.toJSONString() + ", " + JSONObject.quote(callbackId) + ")", null);
    }

    /**
     * Offers the message to each plugin; the first that takes it posts it to the page. Returns
     * whether one took it.
     */
    public boolean postMessage(String type, Object data) {
        for (HGamePlugin plugin : mPlugins.values()) {
            if (plugin.onMessage(type, data) != null) {
                plugin.onPostResult(type, new HGamePluginResult(HGamePluginResult.Status.SUCCESS, type, "", ""));
                return true;
            }
        }
        return false;
    }

    public void handleResume(boolean multitasking) {
        for (HGamePlugin plugin : mPlugins.values()) {
            plugin.onResume(multitasking);
        }
    }

    public void handlePause(boolean multitasking) {
        for (HGamePlugin plugin : mPlugins.values()) {
            plugin.onPause(multitasking);
        }
    }

    public void handleDestroy() {
        for (HGamePlugin plugin : mPlugins.values()) {
            plugin.onDestroy();
        }
        destroy();
    }

    private HGamePlugin getPlugin(String action) {
        return mPlugins.get(HGamePluginConfig.getService(action));
    }

    /**
     * An action that no plugin registered, or that its plugin leaves unhandled, goes to the
     * activity's onExecuteExtPlugin.
     */
    private void execute(String action, String args, String callbackId) {
        HGamePluginCallbackContext callbackContext =
                new HGamePluginCallbackContext(this, DEFAULT_CALLBACK_NAME, callbackId);
        HGamePlugin plugin = getPlugin(action);
        try {
            if (plugin != null && plugin.execute(action, args, callbackContext)) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        mActivity.onExecuteExtPlugin(action, args, callbackContext);
    }

    public class JsBridge {
        /**
         * The page's asynchronous call; it runs on the UI thread.
         */
        @JavascriptInterface
        public void exec(final String action, final String args, final String callbackId) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    execute(action, args, callbackId);
                }
            });
        }

        /**
         * The page's synchronous call: the owning plugin's syncExecute result as text, or null.
         */
        @JavascriptInterface
        public String syncExec(String action, String args) {
            HGamePlugin plugin = getPlugin(action);
            try {
                Object result = plugin == null ? null : plugin.syncExecute(action, args,
                        new HGamePluginCallbackContext(HGameWebView.this, DEFAULT_CALLBACK_NAME, null));
                return result == null ? null : result.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
