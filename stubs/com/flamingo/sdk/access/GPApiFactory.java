/* Stand-in for the game platform's SDK, which no registry serves; see README. */
package com.flamingo.sdk.access;

public class GPApiFactory {
    private static final GPApi sApi = new GPApi();

    public static GPApi getGPApi() {
        return sApi;
    }
}
