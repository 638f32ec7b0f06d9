/*
 * A single shared constant naming the "xwalk" core type.
 */
package com.zenvivel.hgame;

public class Config {
    public static final String MC_CORE_TYPE_XWALK = "xwalk";
}
