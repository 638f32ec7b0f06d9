/*
 * Robolectric tests that check two things. SystemSettings reads the device ID, build fields, app
 * version, SIM operator and active network type from a shadowed application. MCConfig reads prefs
 * whatever the key's case, and keeps share and pay items looked up by name.
 */
package com.zenvivel.hgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zenvivel.hgame.sdk.util.SystemSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The device's settings and the micro-client's config. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Builds a connected NetworkInfo of the given type, so each connection kind can be fed to
     * getCurrentNetType.
     */
    private static NetworkInfo network(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void systemSettingsReadTheDevice() {
        Application application = RuntimeEnvironment.getApplication();
        // The phone-state permission and device ID are set up before the settings instance is
        // built.
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(application.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        // Clearing the shared instance makes getInstance build a fresh one from this test's
        // shadowed application, not one left over from another test.
        SystemSettings.setShareInstance(null);

        SystemSettings settings = SystemSettings.getInstance(application);

        assertEquals("860000000000001", settings.getEquipmentId());
        assertEquals("android " + Build.VERSION.RELEASE, settings.getSystemVersion());
        assertEquals(Build.BRAND, settings.getCellBrand());
        assertEquals(Build.MODEL, settings.getCellModel());
        assertEquals("1.0.1", settings.getAppVersion());
        assertEquals("none", settings.getSimOperatorName());

        // The network type is read on each call, so changing the active network after creation
        // changes the answer: wifi, mobile as "wwan", and null as "none".
        ConnectivityManager connectivity = application.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        assertEquals("wifi", settings.getCurrentNetType());
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        assertEquals("wwan", settings.getCurrentNetType());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("none", settings.getCurrentNetType());
    }

    @Test
    public void mcConfigPrefsAndItems() {
        MCConfig config = MCConfig.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("1.0.1", config.getMcVersion());
        assertEquals("2", config.getMcVersionCode());

        // Written as "Sound" and read as "SOUND", so keys match regardless of case.
        config.setPref("Sound", true);
        assertTrue(config.getBoolean("SOUND", false));
        // "yes" is not a boolean string, so getBoolean gives false here rather than the default
        // true.
        config.setPref("Music", "yes");
        assertFalse(config.getBoolean("music", true));
        assertTrue(config.getBoolean("unset", true));
        config.setPref("Level", 3);
        assertEquals(3, config.getInt("LEVEL", 0));
        // The stored int 3 also reads back as the double 3.0.
        assertEquals(3.0, config.getDouble("level", 0), 0);
        config.setPref("Scale", 1.5);
        // Reading 1.5 with getInt throws NumberFormatException instead of returning the default.
        try {
            config.getInt("scale", 0);
            fail("1.5 is no int");
        } catch (NumberFormatException expected) {
        }
        assertEquals("x", config.getString("unset", "x"));

        // A second share item named "wx" replaces the first, so the lookup finds id2, and an
        // unknown name gives null.
        config.addShareItem(new MCConfig.MCShareItem("wx", "id1", "key1", null, null));
        config.addShareItem(new MCConfig.MCShareItem("wx", "id2", "key2", null, null));
        assertEquals("id2", config.getShareItem("wx").getId());
        assertNull(config.getShareItem("qq"));
        config.addPayItem(new MCConfig.MCPayItem("alipay", "id3", "key3", "all"));
        assertEquals("key3", config.getPayItem("alipay").getKey());
        assertNull(config.getPayItem("wxpay"));
    }
}
