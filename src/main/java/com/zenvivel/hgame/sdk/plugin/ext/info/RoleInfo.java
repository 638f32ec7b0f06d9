/*
 * Fields take the roleInfo call's JSON keys by name; the level and the type are ints.
 */
package com.zenvivel.hgame.sdk.plugin.ext.info;

/**
 * The roleInfo call's JSON.
 */
public class RoleInfo {
    public String roleid;
    public String rolename;
    public int rolelevel;
    public String serverid;
    public String servername;
    public int type;
}
