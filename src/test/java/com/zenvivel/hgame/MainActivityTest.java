/*
 * Robolectric tests of MainActivity working with the platform. Each test sets the next result code
 * on the shared GPApi and starts the activity. It then checks the start screen's views, the game
 * web view's last loaded URL and last evaluated script, and the records GPApi keeps of payments,
 * player info and exit requests. The login tests follow the start screen through success, failure
 * with relogin, and waiting. The page tests call the bridge as the game page would.
 */
package com.zenvivel.hgame;

import static com.zenvivel.hgame.AppLauncher.bridge;
import static com.zenvivel.hgame.AppLauncher.view;
import static com.zenvivel.hgame.AppLauncher.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.flamingo.sdk.access.GPApi;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKPlayerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The platform's jobs, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A result code set on it applies to the next matching call, so login and init codes are set
     * before start(), which already logs in during setup.
     */
    private final GPApi api = GPApiFactory.getGPApi();

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String loadedUrl(MainActivity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    private static String lastScript(MainActivity activity) {
        return shadowOf(webView(activity)).getLastEvaluatedJavascript();
    }

    private String signedInUrl() {
        // For example, INDEX_URL?token=T&uid=U&from=mc for the current token T and uid U; it is
        // read after each login, so it follows account changes.
        return BuildConfig.INDEX_URL + "?token=" + api.getLoginToken() + "&uid=" + api.getLoginUin() + "&from=mc";
    }

    private static boolean gameShows(MainActivity activity) {
        // The game counts as shown only while its web view exists and is VISIBLE.
        return webView(activity) != null && webView(activity).getVisibility() == View.VISIBLE;
    }

    @Test
    public void startLogsInAndLoadsTheGame() {
        MainActivity activity = start();

        assertEquals(signedInUrl(), loadedUrl(activity));
        assertTrue(gameShows(activity));
        // The progress title shows the expected text and the relogin layout stays gone.
        assertEquals("打开游戏中", ((TextView) view(activity, "info_text_title")).getText().toString());
        assertEquals(View.GONE, view(activity, "login_layout").getVisibility());
    }

    @Test
    public void failedLoginShowsReloginWhoseTapLogsInAgain() {
        // Login code 1 is a failure: relogin shows, and no web view is made until the tap logs in
        // again.
        api.setNextLoginCode(1);
        MainActivity activity = start();
        View relogin = view(activity, "login_layout");
        assertTrue(relogin.isShown());
        assertNull(webView(activity));

        relogin.performClick();

        assertEquals(View.GONE, relogin.getVisibility());
        assertEquals(signedInUrl(), loadedUrl(activity));
    }

    @Test
    public void failedInitShowsReloginWhoseTapRetriesInit() {
        // Init code 2 also leads to relogin, and the tap then carries through to a signed-in game
        // load.
        api.setNextInitCode(2);
        MainActivity activity = start();
        assertTrue(view(activity, "login_layout").isShown());
        assertNull(webView(activity));

        view(activity, "login_layout").performClick();

        assertEquals(signedInUrl(), loadedUrl(activity));
    }

    @Test
    public void otherLoginCodesLeaveTheStartScreenWaiting() {
        // Login code 2 neither loads the game nor offers relogin.
        api.setNextLoginCode(2);
        MainActivity activity = start();

        assertNull(webView(activity));
        assertFalse(view(activity, "login_layout").isShown());
    }

    @Test
    public void platformLogoutShowsTheStartScreenAndReloadsWithTheNewToken() {
        MainActivity activity = start();
        String firstUrl = loadedUrl(activity);

        // The logout is followed by a failing login, so the start screen shows relogin; the tap
        // then logs in with a new token, which gives a different URL.
        api.setNextLoginCode(1);
        api.logout();
        assertFalse(gameShows(activity));
        assertTrue(view(activity, "login_layout").isShown());

        view(activity, "login_layout").performClick();
        assertTrue(gameShows(activity));
        assertEquals(signedInUrl(), loadedUrl(activity));
        assertFalse(firstUrl.equals(loadedUrl(activity)));
    }

    @Test
    public void accountSwitchReloadsWithTheNewAccount() {
        MainActivity activity = start();
        String firstUin = api.getLoginUin();

        // A switch changes the uid, and the page reloads with the new account without any tap.
        api.switchAccount();

        assertFalse(firstUin.equals(api.getLoginUin()));
        assertEquals(signedInUrl(), loadedUrl(activity));
    }

    @Test
    public void pageCallsShowPayViewAndGetsThePayResult() {
        MainActivity activity = start();
        // payData is a JSON string inside the JSON, so its inner quotes are escaped twice.
        String args = "{\"payData\":\"{\\\"itemName\\\":\\\"元宝\\\",\\\"paymentDes\\\":\\\"60元宝\\\",\\\"itemPrice\\\":6.0,"
                + "\\\"itemOrigPrice\\\":8.0,\\\"itemId\\\":\\\"p1\\\",\\\"itemCount\\\":2,\\\"serialNumber\\\":\\\"s9\\\"}\"}";

        // Each field is copied to the payment, prices as floats, and the current activity is set;
        // with no buy code set, the page gets ERROR with message and data as asserted.
        bridge(activity).exec("showPayView", args, "7");
        GPSDKGamePayment payment = api.getLastPayment();
        assertEquals("元宝", payment.mItemName);
        assertEquals("60元宝", payment.mPaymentDes);
        assertEquals(6.0f, payment.mItemPrice, 0f);
        assertEquals(8.0f, payment.mItemOrigPrice, 0f);
        assertEquals("p1", payment.mItemId);
        assertEquals(2, payment.mItemCount);
        assertEquals("s9", payment.mSerialNumber);
        assertSame(activity, payment.mCurrentActivity);
        assertEquals("hdJsConn.payCallback({\"status\":\"ERROR\",\"data\":\"fail:fail\",\"message\":\"支付失败\",\"extra\":\"\"}, \"7\")",
                lastScript(activity));

        // Codes 0 and 7 both map to SUCCESS, and 4 maps to CANCEL.
        api.setNextBuyCode(0);
        bridge(activity).exec("showPayView", args, "8");
        assertTrue(lastScript(activity).startsWith("hdJsConn.payCallback({\"status\":\"SUCCESS\""));
        api.setNextBuyCode(7);
        bridge(activity).exec("showPayView", args, "9");
        assertTrue(lastScript(activity).startsWith("hdJsConn.payCallback({\"status\":\"SUCCESS\""));
        api.setNextBuyCode(4);
        bridge(activity).exec("showPayView", args, "10");
        assertTrue(lastScript(activity).startsWith("hdJsConn.payCallback({\"status\":\"CANCEL\""));

        GPSDKGamePayment lastPayment = api.getLastPayment();
        // Empty payData starts no payment and sends no callback: the last script is still the one
        // for call 10.
        bridge(activity).exec("showPayView", "{\"payData\":\"\"}", "11");
        assertSame(lastPayment, api.getLastPayment());
        assertTrue(lastScript(activity).endsWith(", \"10\")"));
    }

    @Test
    public void pageReportsTheRole() {
        MainActivity activity = start();

        // rolelevel 35 becomes the text "35", and type 1 becomes 102 while type 0 gives 101.
        bridge(activity).exec("roleInfo", "{\"roleid\":\"r1\",\"rolename\":\"刀客\",\"rolelevel\":35,"
                + "\"serverid\":\"s2\",\"servername\":\"二区\",\"type\":1}", "1");
        GPSDKPlayerInfo info = api.getLastPlayerInfo();
        assertEquals("35", info.mGameLevel);
        assertEquals("r1", info.mPlayerId);
        assertEquals("刀客", info.mPlayerNickName);
        assertEquals("s2", info.mServerId);
        assertEquals("二区", info.mServerName);
        assertEquals(102, info.mType);

        bridge(activity).exec("roleInfo", "{\"roleid\":\"r1\",\"type\":0}", "2");
        assertEquals(101, api.getLastPlayerInfo().mType);
    }

    @Test
    public void backKeyTwiceAsksThePlatformToExit() {
        MainActivity activity = start();
        int exitRequests = api.getExitRequests();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first back press only shows a toast and is consumed without any exit request.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次关闭游戏", ShadowToast.getTextOfLatestToast());
        assertEquals(exitRequests, api.getExitRequests());

        // The second press asks the platform to exit once; with exit code 6 the activity stays
        // open.
        api.setNextExitCode(6);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(exitRequests + 1, api.getExitRequests());
        assertFalse(activity.isFinishing());
    }
}
