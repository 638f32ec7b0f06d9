/*
 * Connects the game's plugin actions and the app's login, pay and exit flows to the SDK reached
 * through GPApiFactory. init registers the "showPayView" and "roleInfo" actions and starts SDK
 * initialisation, which reports to mInitListener. Login and account events go to mLoginListener as
 * UserLoginResult objects built from the SDK's uid and token. Pay outcomes go back through the
 * caller's HGamePluginCallbackContext as HGamePluginResult values. The activity lifecycle hooks do
 * nothing here.
 */
package com.zenvivel.hgame.third;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.google.gson.Gson;
import com.zenvivel.hgame.model.UserLoginResult;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.ext.info.RoleInfo;
import com.zenvivel.hgame.sdk.plugin.ext.pay.PayArguments;

public class PTHandler extends ThirdPTBaseHandler {
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";


    public PTHandler(Activity context, SSOLoginCallback ssoLoginCallback, PTInitCallback initListener) {
        super(context, ssoLoginCallback, initListener);
    }

    @Override
    public void init() {
        registerAction(new PTAction("showPayView") {
            @Override
            public void handleAction(String rawArgs, HGamePluginCallbackContext callbackContext) {
                // The callback name is set before paying, so the result that pay sends later goes
                // to hdJsConn.payCallback.
                callbackContext.setCallbackName("hdJsConn.payCallback");
                // rawArgs is JSON whose payData field is itself a JSON string, which pay parses a
                // second time into PTPayData.
                PayArguments payArgs = new Gson().fromJson(rawArgs, PayArguments.class);
                pay(payArgs.payData, callbackContext);
            }
        });

        registerAction(new PTAction("roleInfo") {
            @Override
            public void handleAction(String rawArgs, HGamePluginCallbackContext callbackContext) {
                reportRoleInfo(rawArgs);
            }
        });

        GPApiFactory.getGPApi().initSdk(mContext, APP_ID, APP_KEY,
                new IGPSDKInitObsv() {
                    @Override
                    public void onInitFinish(GPSDKInitResult gpsdkInitResult) {

                        // 0 为初始化成功，1、2 为初始化失败
                        if (gpsdkInitResult.mInitErrCode == 0) {
                            mInitListener.onInitSuccess();
                        } else if (gpsdkInitResult.mInitErrCode == 1) {
                            mInitListener.onInitFail();

                        } else if (gpsdkInitResult.mInitErrCode == 2) {
                            mInitListener.onInitFail();

                        }
                    }
                });
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void pay(String payData, final HGamePluginCallbackContext callbackContext) {
        // An empty or null payData returns without starting a purchase and without sending any
        // result, so the callback is never answered.
        if(!android.text.TextUtils.isEmpty(payData)){
            PTPayData ptPayData = new Gson().fromJson(payData, PTPayData.class);
            GPSDKGamePayment payment = new GPSDKGamePayment();
            payment.mItemName = ptPayData.itemName;//商品名称
            payment.mPaymentDes = ptPayData.paymentDes;//商品描述
            payment.mItemPrice = ptPayData.itemPrice;//商品价格
            payment.mItemOrigPrice = ptPayData.itemOrigPrice;//商品原价
            payment.mItemId = ptPayData.itemId;//商品ID
            payment.mItemCount = ptPayData.itemCount;//商品数量
            payment.mSerialNumber = ptPayData.serialNumber;//游戏订单号
            // The SDK gets the hosting activity so its payment UI can run on top of it.
            payment.mCurrentActivity = mContext;
            GPApiFactory.getGPApi().buy(payment, new IGPPayObsv() {
                @Override
                public void onPayFinish(GPPayResult gpPayResult) {
                    // Outcomes map like this: codes 0 and 7 send success, 4 sends cancel, and any
                    // other code sends fail.
                    if (gpPayResult.mErrCode == 0) {//成功
                        sendPaySuccessResult("success", callbackContext);
                    } else if (gpPayResult.mErrCode == 4) {//取消支付
                        sendPayCancelResult("cancel", callbackContext);
                    } else if (gpPayResult.mErrCode == 7) {//视为成功
                    	sendPaySuccessResult("success", callbackContext);
                    } else {//失败
                        sendPayFailResult("fail", callbackContext);

                    }
                }
            });

        }
    }


    @Override
    public void initLogin() {
        /**
         *  注册SDK内部的登出与切换账号事件回调
         */
        GPApiFactory.getGPApi().setSDKInnerEventObserver(
                new IGPSDKInnerEventObserver() {
                    @Override
                    public void onSdkLogout() {
                        // The listener hears about the logout first, then relogin() calls login(),
                        // so the SDK login UI is shown again.
                        mLoginListener.onSSORelogin();
                        relogin();
                    }

                    @Override
                    public void onSdkSwitchAccount() {
                        String uid = GPApiFactory.getGPApi().getLoginUin();
                        String token = GPApiFactory.getGPApi().getLoginToken();
                        // If the switch leaves no uid or token, nothing is reported and the
                        // previous login result stays with the listener.
                        if (!TextUtils.isEmpty(uid)&&!TextUtils.isEmpty(token)){
                            mLoginListener
                                    .onSSOLoginSuccess(
                                            "success",
                                            new UserLoginResult(
                                                    token,
                                                    uid,
                                                    ""));
                        }
                    }

                });
    }

    @Override
    public void initPay() {

    }


    @Override
    public void login() {
        // 在UI线程调用SDK登录
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GPApiFactory.getGPApi().login(mContext, new IGPUserObsv() {
                    @Override
                    public void onFinish(GPUserResult gpUserResult) {
                        // Code 0 still counts as failure unless the SDK can also return both a uid
                        // and a token.
                        if (gpUserResult.mErrCode == 0) {

                            String uid = GPApiFactory.getGPApi().getLoginUin();
                            String token = GPApiFactory.getGPApi().getLoginToken();
                            if (!TextUtils.isEmpty(uid)&&!TextUtils.isEmpty(token)){
                                mLoginListener
                                        .onSSOLoginSuccess(
                                                "success",
                                                new UserLoginResult(
                                                        token,
                                                        uid,
                                                        ""));

                            }else {

                                mLoginListener.onSSOLoginFail("fail");
                            }


                        } else if (gpUserResult.mErrCode == 1) {

                            mLoginListener.onSSOLoginFail("fail");

                        }
                    }
                });
            }
        });

    }


    @Override
    public void relogin() {
        login();
    }

    @Override
    public String createIndexUrl(String originUrl, UserLoginResult loginResult) {
        // Example: originUrl "index.html", token "t1" and uid "42" give
        // "index.html?token=t1&uid=42&from=mc". originUrl must have no query string of its own,
        // because "?" is always appended, and the values are inserted without URL encoding.
        String token = loginResult.getToken();
        String uid = loginResult.getOpenid();
        return originUrl + "?token=" + token + "&uid=" + uid + "&from=mc";
    }

    @Override
    public void exitApplication() {

        GPApiFactory.getGPApi().exit(new IGPExitObsv() {
            @Override
            public void onExitFinish(GPExitResult gpExitResult) {
                // The outer test leaves out 6 and 7, and the inner test then acts only on 1, so
                // every other code leaves the app running.
                if (gpExitResult.mResultCode != 6
                        && gpExitResult.mResultCode != 7) {
                    if (gpExitResult.mResultCode == 1) {
                        // The activity finishes first, then the process is killed; System.exit
                        // runs only if killProcess has not already ended it.
                        mContext.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    }
                }

            }
        });

    }

    protected void sendPayFailResult(String payResultData, HGamePluginCallbackContext callbackContext) {
        // The raw text is prefixed, so pay sends "fail:fail"; the cancel and success senders below
        // ignore their text argument.
        HGamePluginResult result = new HGamePluginResult(HGamePluginResult.Status.ERROR, "fail:" + payResultData, "支付失败", "");
        callbackContext.sendPluginResult(result);
    }

    private void sendPayCancelResult(String payResultData, HGamePluginCallbackContext callbackContext) {
        HGamePluginResult result = new HGamePluginResult(HGamePluginResult.Status.CANCEL, "cancel", "支付取消", "");
        callbackContext.sendPluginResult(result);
    }

    private void sendPaySuccessResult(String payResultData, HGamePluginCallbackContext callbackContext) {
        HGamePluginResult result = new HGamePluginResult(HGamePluginResult.Status.SUCCESS, "success", "支付成功,请耐心等待游戏发货", "");
        callbackContext.sendPluginResult(result);
    }

    protected void reportRoleInfo(String rawArgs) {
        RoleInfo roleInfo = new Gson().fromJson(rawArgs, RoleInfo.class);

        GPSDKPlayerInfo playerInfo = new GPSDKPlayerInfo();
        // The numeric level is sent as a string, e.g. 30 becomes "30".
        playerInfo.mGameLevel = String.valueOf(roleInfo.rolelevel);
        playerInfo.mPlayerId = roleInfo.roleid;
        playerInfo.mPlayerNickName = roleInfo.rolename;
        playerInfo.mServerId = roleInfo.serverid;
        playerInfo.mServerName = roleInfo.servername;
        // Role type 1 is sent as 102 and 0 as 101; any other type leaves mType unassigned.
        if (roleInfo.type == 1){
            playerInfo.mType = 102;
        }else if (roleInfo.type == 0){
            playerInfo.mType = 101;
        }
        // The upload result is not checked, so a failed report is not retried or surfaced.
        GPApiFactory.getGPApi().uploadPlayerInfo(playerInfo, new IGPUploadPlayerInfoObsv() {
            @Override
            public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
            }
        });
    }
}
