/*
 * Holds one plugin call's outcome and writes it as the JSON object that the web view passes to the
 * page's callback function.
 */
package com.zenvivel.hgame.sdk.plugin.core;

import org.json.JSONObject;

import java.util.LinkedHashMap;

public class HGamePluginResult {
    public enum Status { SUCCESS, ERROR, CANCEL }

    private Status status;
    private String data;
    private String message;
    private String extra;

    public HGamePluginResult(Status status, String data, String message, String extra) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.extra = extra;
    }

    /**
     * The result as the page's callback gets it, e.g.
     * {"status":"SUCCESS","data":"success","message":"...","extra":""}.
     */
    public String toJSONString() {
        // Insertion order is kept, so the text reads status, data, message, extra, which the tests
        // match as exact strings.
        LinkedHashMap<String, String> json = new LinkedHashMap<String, String>();
        json.put("status", status.name());
        json.put("data", data);
        json.put("message", message);
        json.put("extra", extra);
        return new JSONObject(json).toString();
    }
}
