/*
 * Robolectric tests of the web view bridge and the game view. They call the page's JsBridge
 * methods directly, then check the intents that were started, whether an activity is finishing,
 * the last loaded URL and the last script the web view evaluated. RecordingActivity replaces
 * HGameBaseActivity's empty onExecuteExtPlugin so the tests can see which actions fall through the
 * plugins. Each test builds a fresh activity, and bridge() finds the game web view among its
 * content views.
 */
package com.zenvivel.hgame;

import static com.zenvivel.hgame.AppLauncher.bridge;
import static com.zenvivel.hgame.AppLauncher.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.zenvivel.hgame.sdk.HGameBaseActivity;
import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.browser.base.HGameBaseFactory;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** The app SDK's jobs: the game web view, its bridge and plugins. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {

    /** A game view that records the calls no plugin handles. */
    public static class RecordingActivity extends HGameBaseActivity {
        /**
         * Action names in arrival order. The test thread is the UI thread, so runOnUiThread in
         * exec runs the action at once and the list is already filled when the test asserts on it.
         */
        final List<String> extActions = new ArrayList<String>();

        @Override
        public void onExecuteExtPlugin(String action, String args, HGamePluginCallbackContext callbackContext) {
            extActions.add(action);
        }
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void pageCallsTheAppActions() {
        MainActivity activity = start();

        // An empty URL starts no activity.
        bridge(activity).exec("goToUrl", "", "1");
        assertNull(shadowOf(activity).getNextStartedActivity());
        bridge(activity).exec("goToUrl", "http://news.example/a", "2");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://news.example/a", opened.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        bridge(activity).exec("goToUrl", "nohandler://page", "4");
        assertFalse(activity.isFinishing());

        // checkInterface returns the registered-actions JSON, so App's three actions must appear
        // in exactly this order.
        assertTrue(bridge(activity).syncExec("checkInterface", "")
                .contains("\"App\":[\"backToApp\",\"checkInterface\",\"goToUrl\"]"));

        bridge(activity).exec("backToApp", "", "3");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeHandsUnknownAndUnhandledActionsToTheActivity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordingActivity.class)
                .putExtra(HGameBaseActivity.EXTRA_URL, "http://game.example/");
        RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class, intent).setup().get();

        // The App plugin takes goToUrl. checkInterface falls through because exec leaves it
        // unhandled (syncExec is what answers it). showPayView has no plugin here.
        bridge(activity).exec("goToUrl", "", "1");
        bridge(activity).exec("checkInterface", "", "2");
        bridge(activity).exec("showPayView", "{}", "3");

        assertEquals(Arrays.asList("checkInterface", "showPayView"), activity.extActions);
        // syncExec has no fallback to the activity, so an action without a plugin yields null.
        assertNull(bridge(activity).syncExec("showPayView", "{}"));
    }

    @Test
    public void gameViewSendsTheBackKeyToThePage() {
        MainActivity main = start();
        // Core 2 must arrive as X5_WEB_VIEW; the started intent is then replayed into a separately
        // built game view.
        HGameSDKAndroid.openGameView(main, "http://game.example/", 2, false);
        HGameBaseActivity gameView = Robolectric.buildActivity(HGameBaseActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("http://game.example/", shadowOf(webView(gameView)).getLastLoadedUrl());

        // Back is consumed because the App plugin takes the backButton message.
        assertTrue(gameView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // The result goes to hdJsConn.backButton with id "1", and the activity stays open.
        assertEquals("hdJsConn.backButton({\"status\":\"SUCCESS\",\"data\":\"backButton\",\"message\":\"\",\"extra\":\"\"}, \"1\")",
                shadowOf(webView(gameView)).getLastEvaluatedJavascript());
        assertFalse(gameView.isFinishing());
    }

    @Test
    public void startingTheGameWithoutUrlOpensTheGameViewAndFinishes() {
        MainActivity activity = start();

        // Starting the X5 task opens the game view at INDEX_URL with the X5 core type, and the
        // start screen finishes.
        new MicroClientManager(activity).startTask(
                new MicroClientManager.Task(MicroClientManager.MICRO_CLIENT_TASK_START_GAME_X5));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HGameBaseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(BuildConfig.INDEX_URL, intent.getStringExtra(HGameBaseActivity.EXTRA_URL));
        assertEquals(HGameBaseFactory.HGameCoreType.X5_WEB_VIEW, intent.getSerializableExtra(HGameBaseActivity.EXTRA_CORE_TYPE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyingAfterTheGameLoadedUnregistersThePluginReceivers() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        Intent network = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        Intent phone = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // After setup, exactly one receiver listens for connectivity broadcasts and one for
        // phone-state broadcasts; destroy must remove both.
        assertEquals(1, application.getReceiversForIntent(network).size());
        assertEquals(1, application.getReceiversForIntent(phone).size());

        controller.pause().stop().destroy();

        assertTrue(application.getReceiversForIntent(network).isEmpty());
        assertTrue(application.getReceiversForIntent(phone).isEmpty());
    }
}
