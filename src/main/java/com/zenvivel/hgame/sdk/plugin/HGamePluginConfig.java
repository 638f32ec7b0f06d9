package com.zenvivel.hgame.sdk.plugin;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each service's registered actions; the bridge finds an action's plugin here.
 */
public class HGamePluginConfig {
    private static LinkedHashMap<String, List<String>> sActions = new LinkedHashMap<String, List<String>>();

    public static void registerAction(String service, List<String> actions) {
        sActions.put(service, actions);
    }

    /**
     * The service whose actions hold the action, or null.
     */
    public static String getService(String action) {
        for (Map.Entry<String, List<String>> entry : sActions.entrySet()) {
            if (entry.getValue().contains(action)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * As JSON text, e.g. {"App":["backToApp","checkInterface","goToUrl"]}.
     */
    public static String getActiveActions() {
        return new JSONObject(sActions).toString();
    }
}
