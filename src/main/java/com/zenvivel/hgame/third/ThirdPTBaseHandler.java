/*
 * Abstract base for a game-platform handler. Subclasses supply the lifecycle hooks and the login,
 * pay and exit steps, and report back through the login and init callbacks given at construction.
 * Named actions go into a map through registerAction. onExecuteExtPlugin looks up a page action by
 * its name and hands it the raw argument text and the callback context, so the action answers the
 * page itself.
 */
package com.zenvivel.hgame.third;

import android.app.Activity;
import android.content.Intent;

import com.zenvivel.hgame.model.UserLoginResult;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;

import java.util.HashMap;

/**
 * The game platform as MicroClientManager drives it. Page calls that no app plugin takes arrive in
 * onExecuteExtPlugin and run the action registered under their name.
 */
public abstract class ThirdPTBaseHandler {
    protected Activity mContext;
    protected SSOLoginCallback mLoginListener;
    protected PTInitCallback mInitListener;

    /**
     * Keyed by each action's getName(); registering a second action under the same name replaces
     * the first.
     */
    private HashMap<String, PTAction> mActions = new HashMap<String, PTAction>();

    public ThirdPTBaseHandler(Activity context, SSOLoginCallback loginListener, PTInitCallback initListener) {
        this.mContext = context;
        this.mLoginListener = loginListener;
        this.mInitListener = initListener;
    }

    public void registerAction(PTAction action) {
        mActions.put(action.getName(), action);
    }

    /**
     * A name that no action is registered under does nothing.
     */
    public void onExecuteExtPlugin(String action, String rawArgs, HGamePluginCallbackContext callbackContext) {
        PTAction ptAction = mActions.get(action);
        if (ptAction != null) {
            // The args reach the action as the page's raw text, not parsed.
            ptAction.handleAction(rawArgs, callbackContext);
        }
    }

    public abstract void init();

    public abstract void onCreate();

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onRestart();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void pay(String payData, HGamePluginCallbackContext callbackContext);

    public abstract void initLogin();

    public abstract void initPay();

    public abstract void login();

    public abstract void relogin();

    public abstract String createIndexUrl(String originUrl, UserLoginResult loginResult);

    public abstract void exitApplication();

    /**
     * Success carries the raw data and a UserLoginResult; fail and cancel carry only the raw data.
     */
    public interface SSOLoginCallback {
        void onSSOLoginSuccess(String data, UserLoginResult resultData);

        void onSSOLoginFail(String data);

        void onSSOLoginCancel(String data);

        void onSSORelogin();
    }

    public interface PTInitCallback {
        void onInitSuccess();

        void onInitFail();
    }

    /**
     * A subclass gives a name and a handleAction to answer one page action; the name is fixed at
     * construction and is the map key.
     */
    public abstract static class PTAction {
        private String name;

        public PTAction(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public abstract void handleAction(String rawArgs, HGamePluginCallbackContext callbackContext);
    }
}
