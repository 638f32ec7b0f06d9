package com.zenvivel.hgame.sdk.plugin.ext.pay;

/**
 * The showPayView call's JSON; payData is itself the JSON of the item to pay for.
 */
public class PayArguments {
    public String payData;
}
