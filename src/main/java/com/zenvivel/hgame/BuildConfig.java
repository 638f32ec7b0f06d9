package com.zenvivel.hgame;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zenvivel.hgame.cs.guopan";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.0.1";
    public static final String GAME_NAME = "传奇世界H5";
    public static final String GAME = "cs";
    public static final String PT = "";
    public static final String APP_ID = "100802";
    public static final String GAME_ID = "100477";
    public static final String ORIENTATION = "portrait";
    public static final String THIRD_PT = "guopan";
    public static final String INDEX_URL = "http://d.gameportal.example/hdpt/guopan/appid/100802/gameid/100477";
}
