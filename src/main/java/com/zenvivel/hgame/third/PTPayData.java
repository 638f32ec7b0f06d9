/*
 * Gson target for the payData JSON string in PTHandler.pay; each JSON key has the same name as its
 * field, and both prices are floats.
 */
package com.zenvivel.hgame.third;

import com.google.gson.annotations.SerializedName;

public class PTPayData {
    @SerializedName("itemName")
    public String itemName;

    @SerializedName("paymentDes")
    public String paymentDes;

    @SerializedName("itemPrice")
    public float itemPrice;

    @SerializedName("itemOrigPrice")
    public float itemOrigPrice;

    @SerializedName("itemId")
    public String itemId;

    @SerializedName("itemCount")
    public int itemCount;

    @SerializedName("serialNumber")
    public String serialNumber;
}
