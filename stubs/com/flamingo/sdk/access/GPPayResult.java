/* Stand-in for the game platform's SDK, which no registry serves; see README. */
package com.flamingo.sdk.access;

public class GPPayResult {
    public int mErrCode;

    public GPPayResult(int code) {
        mErrCode = code;
    }
}
