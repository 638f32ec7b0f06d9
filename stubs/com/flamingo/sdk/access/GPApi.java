/* Stand-in for the game platform's SDK, which no registry serves; see README. */
package com.flamingo.sdk.access;

import android.content.Context;

import java.util.UUID;

/**
 * Answers at once, on the calling thread: init is ready, login signs in the chosen account with a
 * fresh token, buy stays unpaid, exit is confirmed. The setters and the logout and switchAccount
 * calls play the player's part in the platform's own screens.
 */
public class GPApi {
    /** Neither paid (0), cancelled (4) nor counted as paid (7). */
    public static final int BUY_UNPAID = 1;
    public static final int EXIT_CONFIRMED = 1;

    private int mNextInitCode = 0;
    private int mNextLoginCode = 0;
    private int mNextBuyCode = BUY_UNPAID;
    private int mNextExitCode = EXIT_CONFIRMED;

    private int mAccount = 10001;
    private String mLoginUin;
    private String mLoginToken;
    private IGPSDKInnerEventObserver mInnerEventObserver;
    private GPSDKGamePayment mLastPayment;
    private GPSDKPlayerInfo mLastPlayerInfo;
    private int mExitRequests;

    public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv observer) {
        int code = mNextInitCode;
        mNextInitCode = 0;
        observer.onInitFinish(new GPSDKInitResult(code));
    }

    public void login(Context context, IGPUserObsv observer) {
        int code = mNextLoginCode;
        mNextLoginCode = 0;
        if (code == 0) {
            signIn();
        }
        observer.onFinish(new GPUserResult(code));
    }

    public String getLoginUin() {
        return mLoginUin;
    }

    public String getLoginToken() {
        return mLoginToken;
    }

    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        mInnerEventObserver = observer;
    }

    public void buy(GPSDKGamePayment payment, IGPPayObsv observer) {
        mLastPayment = payment;
        int code = mNextBuyCode;
        mNextBuyCode = BUY_UNPAID;
        observer.onPayFinish(new GPPayResult(code));
    }

    public void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv observer) {
        mLastPlayerInfo = playerInfo;
        observer.onUploadFinish(new GPUploadPlayerInfoResult());
    }

    public void exit(IGPExitObsv observer) {
        mExitRequests++;
        int code = mNextExitCode;
        mNextExitCode = EXIT_CONFIRMED;
        observer.onExitFinish(new GPExitResult(code));
    }

    private void signIn() {
        mLoginUin = String.valueOf(mAccount);
        mLoginToken = UUID.randomUUID().toString().replace("-", "");
    }

    public void setNextInitCode(int code) {
        mNextInitCode = code;
    }

    public void setNextLoginCode(int code) {
        mNextLoginCode = code;
    }

    public void setNextBuyCode(int code) {
        mNextBuyCode = code;
    }

    public void setNextExitCode(int code) {
        mNextExitCode = code;
    }

    /** The platform's logout button. */
    public void logout() {
        mLoginUin = null;
        mLoginToken = null;
        if (mInnerEventObserver != null) {
            mInnerEventObserver.onSdkLogout();
        }
    }

    /** The platform's switch-account button: signs in the next account. */
    public void switchAccount() {
        mAccount++;
        signIn();
        if (mInnerEventObserver != null) {
            mInnerEventObserver.onSdkSwitchAccount();
        }
    }

    public GPSDKGamePayment getLastPayment() {
        return mLastPayment;
    }

    public GPSDKPlayerInfo getLastPlayerInfo() {
        return mLastPlayerInfo;
    }

    public int getExitRequests() {
        return mExitRequests;
    }
}
