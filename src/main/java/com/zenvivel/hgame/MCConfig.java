/*
 * Holds the app's configuration as one process-wide instance built on the first getInstance call.
 * Construction copies the build-time constants from BuildConfig and reads the version name and
 * code of the installed package through the package manager. Other fields start out null and are
 * filled only through their setters. It also keeps a string preference map with typed setters and
 * getters whose keys ignore case, plus two name-keyed maps of pay and share items that callers
 * fill with addPayItem and addShareItem.
 */
package com.zenvivel.hgame;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class MCConfig {

    /**
     * The single shared instance, created lazily by getInstance and kept for the rest of the
     * process.
     */
    private static MCConfig mInstance;

    /**
     * Context from the first getInstance call, used during construction to reach the package
     * manager.
     */
    private Context mContext;

    /**
    微端名称
     */
    private String mcName;

    /**
    微端版本号
     */
    private String mcVersion;

    private String mcDescription;

    /**
    APP版本号
     */
    private String mcAppVersion;

    private String mcVersionCode;

    /**
    游戏ID
     */
    private String mcGameId;
    private String mcGame;

    /**
    APPID
     */
    private String mcAppId;

    /**
    首页地址
     */
    private String mcIndexUrl;

    private String mcCoreType;

    private String mcOpenGameType;

    private String iconName;

    private String iconSuffix;

    private String iconType;

    private String mcPtName;
    private String mcThirdPt;
    private String mcOrientation;

    /**
     * Preference values stored as text. setPref and the typed getters lowercase the key, so
     * "Debug" and "debug" are the same entry. Entries put into this public map directly are not
     * lowercased, so a key with uppercase letters cannot be reached through the getters.
     */
    public HashMap<String, String> prefs = new HashMap<String, String>();
    /**
     * Share and pay items keyed by the name each item reports, filled by addShareItem and
     * addPayItem.
     */
    private HashMap<String, MCShareItem> sharePrefs = new HashMap<String, MCShareItem>();
    private HashMap<String, MCPayItem> payPrefs = new HashMap<String, MCPayItem>();

    private MCConfig(Context context) {
        mContext = context;
        initConfigs();
    }

    /**
     * Returns the existing instance when there is one. The context argument only matters on the
     * first call; later calls ignore it.
     */
    public static MCConfig getInstance(Context context) {
        if (mInstance == null)
            mInstance = new MCConfig(context);
        return mInstance;
    }

    /**
     * Fills the identity fields from build constants and the package version. mcDescription,
     * mcAppVersion, mcCoreType, mcOpenGameType and the icon fields are not set here and stay null
     * until their setters run.
     */
    private void initConfigs() {
        mcGame = BuildConfig.GAME;
        mcName = BuildConfig.GAME_NAME;
        mcVersion = getVersionOfMC();
        // If the package lookup fails, getVersionCodeOfMC returns 0, so this field becomes "0".
        mcVersionCode = String.valueOf(getVersionCodeOfMC());
        mcGameId = BuildConfig.GAME_ID;
        mcAppId = BuildConfig.APP_ID;
        mcIndexUrl = BuildConfig.INDEX_URL;
        mcPtName = BuildConfig.PT;
        mcThirdPt = BuildConfig.THIRD_PT;
        mcOrientation = BuildConfig.ORIENTATION;
    }

    /**
     * Looks up this app's own package and returns its versionCode. On NameNotFoundException it
     * prints the stack trace and returns 0.
     */
    private int getVersionCodeOfMC() {
        int versionCode = 0;
        PackageManager manager;
        PackageInfo info = null;
        manager = mContext.getPackageManager();
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Same package lookup as getVersionCodeOfMC, but returns versionName. It returns "" if the
     * lookup fails, and PackageInfo.versionName itself may be null.
     */
    private String getVersionOfMC() {
        String version = "";
        PackageManager manager;
        PackageInfo info = null;
        manager = mContext.getPackageManager();
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    public String getMcName() {
        return mcName;
    }

    public void setMcName(String mcName) {
        this.mcName = mcName;
    }

    public String getMcVersion() {
        return mcVersion;
    }

    public void setMcVersion(String mcVersion) {
        this.mcVersion = mcVersion;
    }

    public String getMcDescription() {
        return mcDescription;
    }

    public void setMcDescription(String mcDescription) {
        this.mcDescription = mcDescription;
    }

    public String getMcAppVersion() {
        return mcAppVersion;
    }

    public void setMcAppVersion(String mcAppVersion) {
        this.mcAppVersion = mcAppVersion;
    }

    public String getMcGameId() {
        return mcGameId;
    }

    public void setMcGameId(String mcGameId) {
        this.mcGameId = mcGameId;
    }

    public String getMcAppId() {
        return mcAppId;
    }

    public void setMcAppId(String mcAppId) {
        this.mcAppId = mcAppId;
    }

    public String getMcIndexUrl() {
        return mcIndexUrl;
    }

    public void setMcIndexUrl(String mcIndexUrl) {
        this.mcIndexUrl = mcIndexUrl;
    }

    public String getMcCoreType() {
        return mcCoreType;
    }

    public void setMcCoreType(String mcCoreType) {
        this.mcCoreType = mcCoreType;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getMcOpenGameType() {
        return mcOpenGameType;
    }

    public void setMcOpenGameType(String mcOpenGameType) {
        this.mcOpenGameType = mcOpenGameType;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getIconSuffix() {
        return iconSuffix;
    }

    public void setIconSuffix(String iconSuffix) {
        this.iconSuffix = iconSuffix;
    }

    public HashMap<String, MCShareItem> getSharePrefs() {
        return sharePrefs;
    }

    public HashMap<String, MCPayItem> getPayPrefs() {
        return payPrefs;
    }

    /**
     * Stores the item under its getName() value, so a second item with the same name replaces the
     * first. A null item throws NullPointerException.
     */
    public void addShareItem(MCShareItem shareItem) {
        if (sharePrefs != null)
            sharePrefs.put(shareItem.getName(), shareItem);
    }

    /**
     * Returns null when no item was registered under this name.
     */
    public MCShareItem getShareItem(String shareName) {
        return (sharePrefs == null) ? null: sharePrefs.get(shareName);
    }

    /**
     * Same keying as addShareItem: a later item with an equal name replaces the earlier one.
     */
    public void addPayItem(MCPayItem payItem) {
        if (payPrefs != null)
            payPrefs.put(payItem.getName(), payItem);
    }

    public MCPayItem getPayItem(String payName) {
        return (payPrefs == null) ? null: payPrefs.get(payName);
    }

    /**
     * Four strings fixed at construction, with no setters. The name is the key used in payPrefs.
     */
    public static class MCPayItem {
        private String name;
        private String id;
        private String key;
        private String scope;

        public MCPayItem(String name, String id, String key, String scope) {
            this.name = name;
            this.id = id;
            this.key = key;
            this.scope = scope;
        }

        public String getName() {
            return name;
        }
        public String getId() {
            return id;
        }
        public String getKey() {
            return key;
        }
        public String getScope() {
            return scope;
        }
    }

    /**
     * Like MCPayItem but also carries a callback string. Its name is the key in sharePrefs.
     */
    public static class MCShareItem {
        private String name;
        private String id;
        private String key;
        private String callback;
        private String scope;

        public MCShareItem(String name, String id, String key, String callback, String scope) {
            this.name = name;
            this.id = id;
            this.key = key;
            this.callback = callback;
            this.scope = scope;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getCallback() {
            return callback;
        }

        public String getScope() {
            return scope;
        }
    }

    public String getMcGame() {
        return mcGame;
    }

    public void setMcGame(String mcGame) {
        this.mcGame = mcGame;
    }

    public String getMcVersionCode() {
        return mcVersionCode;
    }

    public void setMcVersionCode(String mcVersionCode) {
        this.mcVersionCode = mcVersionCode;
    }

    public String getMcPtName() {
        return mcPtName;
    }

    public void setMcPtName(String mcPtName) {
        this.mcPtName = mcPtName;
    }

    public String getMcThirdPt() {
        return mcThirdPt;
    }

    public void setMcThirdPt(String mcThirdPt) {
        this.mcThirdPt = mcThirdPt;
    }

    public String getMcOrientation() {
        return mcOrientation;
    }

    public void setMcOrientation(String mcOrientation) {
        this.mcOrientation = mcOrientation;
    }

    /**
     * The typed overloads turn the value into text with String.valueOf and store it through the
     * String overload. For example, setPref("Debug", true) stores "true" under "debug".
     */
    public void setPref(String name, boolean value) {
        setPref(name, String.valueOf(value));
    }

    public void setPref(String name, int value) {
        setPref(name, String.valueOf(value));
    }

    /**
     * For example, setPref("Scale", 1.5) stores "1.5" under "scale".
     */
    public void setPref(String name, double value) {
        setPref(name, String.valueOf(value));
    }

    /**
     * Lowercases the key and stores the value as given, including null. A null name throws
     * NullPointerException.
     */
    public void setPref(String name, String value) {
        prefs.put(name.toLowerCase(), value);
    }

    /**
     * defaultValue is used only when the key is absent. A stored value other than "true" (in any
     * case), such as "yes", returns false, not the default.
     */
    public boolean getBoolean(String name, boolean defaultValue) {
        name = name.toLowerCase();
        String str = prefs.get(name);
        return str != null ? Boolean.parseBoolean(str) : defaultValue;
    }

    /**
     * Parses the stored text with Integer.parseInt. A value stored from a double, such as "1.5",
     * throws NumberFormatException instead of returning the default.
     */
    public int getInt(String name, int defaultValue) {
        name = name.toLowerCase();
        String str = prefs.get(name);
        return str != null ? Integer.parseInt(str) : defaultValue;
    }

    /**
     * Double.parseDouble also accepts integer text, so a value stored with setPref(name, 3) reads
     * back as 3.0.
     */
    public double getDouble(String name, double defaultValue) {
        name = name.toLowerCase();
        String str = prefs.get(name);
        return str != null ? Double.parseDouble(str) : defaultValue;
    }

    /**
     * An entry whose stored value is null reads the same as a missing key and returns
     * defaultValue.
     */
    public String getString(String name, String defaultValue) {
        name = name.toLowerCase();
        String str = prefs.get(name);
        return str != null ? str : defaultValue;
    }
}
