package com.zenvivel.hgame.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenvivel.hgame.sdk.browser.base.HGameBaseFactory;
import com.zenvivel.hgame.sdk.browser.base.HGameWebView;
import com.zenvivel.hgame.sdk.plugin.HGameAppPlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGameActivityInterface;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;

/**
 * Shows the game page in the game web view, laid over whatever content the activity set. Started
 * by HGameSDKAndroid.openGameView with a URL, it is the game view itself.
 */
public class HGameBaseActivity extends Activity implements HGameActivityInterface {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_CORE_TYPE = "coreType";
    public static final String EXTRA_CLEAR_CACHE = "clearCache";

    private HGameWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            loadUrl(url,
                    (HGameBaseFactory.HGameCoreType) getIntent().getSerializableExtra(EXTRA_CORE_TYPE),
                    getIntent().getBooleanExtra(EXTRA_CLEAR_CACHE, false));
        }
    }

    /**
     * The web view is made on the first call, with that call's core type, and shown again on each.
     */
    public void loadUrl(String url, HGameBaseFactory.HGameCoreType coreType, boolean clearCache) {
        if (mWebView == null) {
            mWebView = HGameBaseFactory.createWebView(this, coreType);
            addContentView(mWebView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (clearCache) mWebView.clearCache(true);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(url);
    }

    /**
     * Hides the game page so that the start screen shows again.
     */
    public void showSplashView() {
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the page's calls that no plugin handles.
     */
    public void onExecuteExtPlugin(String action, String args, HGamePluginCallbackContext callbackContext) {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onCloseApp() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.handleResume(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.handlePause(true);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.handleDestroy();
        }
        super.onDestroy();
    }

    /**
     * While the game page shows, the back key goes to the page if a plugin takes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.getVisibility() == View.VISIBLE
                && mWebView.postMessage(HGameAppPlugin.POST_ACTION_BACK_BUTTON, null)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
