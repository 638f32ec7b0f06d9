/*
 * Bridges an "App" group of script-callable actions to the Android activity. goToUrl opens a URL
 * through the system, backToApp closes the app through the activity interface, and checkInterface
 * synchronously returns the active actions. pluginInitialize registers the action names plus two
 * broadcast receivers, one for phone state and one for connectivity, and onDestroy unregisters
 * both, so it must only run after initialisation. Back-button results are passed to the page
 * script, while back and menu messages stop here instead of reaching the base plugin.
 */
package com.zenvivel.hgame.sdk.plugin;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class HGameAppPlugin extends HGamePlugin {
    /**
     * Fetched when the network receiver is set up and queried on each connectivity broadcast.
     */
    private ConnectivityManager connectivityManager;

    private BroadcastReceiver telephonyReceiver;
    private BroadcastReceiver networkReceiver;

    public static final String POST_ACTION_BACK_BUTTON = "backButton";
    public static final String POST_ACTION_MENU_BUTTON = "menuButton";
    public static final String POST_ACTION_KEYBOARD = "keyboard";
    public static final String POST_ACTION_ROTATION = "ratation";
    public static final String POST_ACTION_SEARCH = "searchButton";
    public static final String POST_ACTION_VOLUME_BUTTON = "volumeButton";



    @Override
    public void pluginInitialize(){
        // These three names are registered under "App"; execute handles two of them and
        // syncExecute the third.
        ArrayList<String> allowAsyncEventList = new ArrayList<String>();
        allowAsyncEventList.add("backToApp");
        allowAsyncEventList.add("checkInterface");
        allowAsyncEventList.add("goToUrl");
        HGamePluginConfig.registerAction("App", allowAsyncEventList);

        initTelephonyReceiver();
        initNetworkReceiver();
    }


    @Override
    public boolean execute(String action, String input, HGamePluginCallbackContext callbackContext)
            throws JSONException {
        // Returns true when this plugin handled the action, otherwise whatever the base plugin
        // returns for it.
        boolean isFinishExecute = true;

        if (action.equals("goToUrl")) {
            goToUrl(input);
        } else if (action.equals("backToApp")) {
            backToApp();
        } else {
            isFinishExecute = super.execute(action, input, callbackContext);
        }
        return isFinishExecute;
    }


    @Override
    public Object syncExecute(String action, String input, HGamePluginCallbackContext callbackContext)
            throws JSONException {
        // Only checkInterface is answered synchronously; any other action gives null without
        // reaching the base plugin.
        if (action.equals("checkInterface")) {
            return checkInterface();
        }
        return null;
    }

    @Override
    public Object onPostResult(String action, final HGamePluginResult result){
        Object isFinishExecute = true;

        if (action.equals(POST_ACTION_BACK_BUTTON)) {
            // The result goes to the page function hdJsConn.backButton; other post actions fall
            // through to the base plugin.
            mWebView.sendPluginResult(result, "hdJsConn.backButton", "1");
        } else {
            isFinishExecute = super.onPostResult(action, result);
        }
        return isFinishExecute;

    }

    @Override
    public Object onMessage(String type, Object data) {
        Object isFinishExecute = true;
        // back and menu buttons are consumed here; everything else goes to the base plugin
        if (!type.equals(POST_ACTION_BACK_BUTTON) && !type.equals(POST_ACTION_MENU_BUTTON)) {
            isFinishExecute = super.onMessage(type, data);
        }
        return isFinishExecute;
    }


    @Override
    public void onResume(boolean multitasking){
        super.onResume(multitasking);
    }

    @Override
    public void onPause(boolean multitasking){
        super.onPause(multitasking);
    }

    @Override
    public void onDestroy(){
        Log.d("Test", "onDestroy");
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so pluginInitialize must have registered both receivers before this runs.
        mActivityInterface.getActivity().unregisterReceiver(telephonyReceiver);
        mActivityInterface.getActivity().unregisterReceiver(networkReceiver);
    }






    public String checkInterface() {
        return HGamePluginConfig.getActiveActions();
    }

    public void goToUrl(String url) {
        // Null or empty URLs are ignored. ACTION_VIEW lets the system pick the app that opens the
        // URI; a URI that no app opens is ignored too.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                mActivityInterface.getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void backToApp() {
        mActivityInterface.onCloseApp();
    }



    private void sendEndCallButton(){

    }


    private void sendStartCallButton(){

    }




    private void sendBackButtonResult(){

    }


    private void sendPauseResult() {

    }

    private void sendMenuButton(){

    }

    private void sendResumeResult() {

    }

    private void sendOffline() {

    }

    private void sendOnline(String connectionInfo) {

    }

    private void sendKeyboard(String action) {

    }

    private void sendRotation(String action) {

    }

    private void sendSearchButton() {

    }

    private void sendVolumeButton(String type) {

    }

    private void initTelephonyReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

        telephonyReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts with no state extra are ignored. RINGING and OFFHOOK both count as a
                // call starting and IDLE as a call ending; other values do nothing.
                if(intent == null || !intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED) || !intent.hasExtra(TelephonyManager.EXTRA_STATE))
                    return;

                String extraData = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

                if(extraData.equals(TelephonyManager.EXTRA_STATE_RINGING)){
                    sendStartCallButton();
                }else if(extraData.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
                    sendStartCallButton();
                }else if(extraData.equals(TelephonyManager.EXTRA_STATE_IDLE)){
                    sendEndCallButton();
                }

            }
        };

        mActivityInterface.getActivity().registerReceiver(telephonyReceiver, intentFilter);
    }

    private void initNetworkReceiver() {
        connectivityManager = (ConnectivityManager) mActivityInterface.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // The receiver is created and registered only once, even if this method runs again.
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each connectivity broadcast re-reads the active network from the system
                    // service instead of reading the intent's extras.
                    updateConnectionInfo(connectivityManager.getActiveNetworkInfo());
                }

            };

            mActivityInterface.getActivity().registerReceiver(networkReceiver, intentFilter);
        }
    }

    private void updateConnectionInfo(NetworkInfo info) {
        String connectionInfo = getConnectionInfo(info);
        if (connectionInfo.equals("none")) {
        }
    }

    /**
     * Gives "none" when there is no active network or it is not connected; otherwise the label
     * comes from CommonUtils.getType.
     */
    private String getConnectionInfo(NetworkInfo network) {
        String connectionInfo = "none";

        if (network == null) return connectionInfo;

        if (network.isConnected() == false) {
            connectionInfo = "none";
        } else {
            connectionInfo = CommonUtils.getType(network);
        }

        return connectionInfo;
    }


}
