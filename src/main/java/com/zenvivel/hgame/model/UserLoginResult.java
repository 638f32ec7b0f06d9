/*
 * Carries a login's token, openid and extra text, all set at construction; only the token and
 * openid can be read back.
 */
package com.zenvivel.hgame.model;

public class UserLoginResult {
    private String token;
    private String openid;
    private String extra;

    public UserLoginResult(String token, String openid, String extra) {
        this.token = token;
        this.openid = openid;
        this.extra = extra;
    }

    public String getToken() {
        return token;
    }

    public String getOpenid() {
        return openid;
    }
}
