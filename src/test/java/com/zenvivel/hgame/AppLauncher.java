package com.zenvivel.hgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvivel.hgame.sdk.browser.base.HGameWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part: starts the app as a launcher would and prints what the screen shows. Run it
 * with the README's start command; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = view(activity, "info_text_title");
        HGameWebView webView = webView(activity);
        System.out.println("progress title: " + title.getText());
        System.out.println("relogin button shows: " + view(activity, "login_layout").isShown());
        System.out.println("game web view loaded: " + (webView == null ? null : shadowOf(webView).getLastLoadedUrl()));
    }

    static <T extends View> T view(Activity activity, String name) {
        return activity.findViewById(
                activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** The bridge object the game page calls. */
    static HGameWebView.JsBridge bridge(Activity activity) {
        return (HGameWebView.JsBridge) shadowOf(webView(activity)).getJavascriptInterface(HGameWebView.JS_INTERFACE_NAME);
    }

    /** The game web view that HGameBaseActivity lays over the start screen, or null. */
    static HGameWebView webView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof HGameWebView) {
                return (HGameWebView) content.getChildAt(i);
            }
        }
        return null;
    }
}
