/* Stand-in for the game platform's SDK, which no registry serves; see README. */
package com.flamingo.sdk.access;

public class GPExitResult {
    public int mResultCode;

    public GPExitResult(int code) {
        mResultCode = code;
    }
}
