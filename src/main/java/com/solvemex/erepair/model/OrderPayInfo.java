/*
 * Gson model for an order's amounts: prepaid, still to pay, added and total, all as ints.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

// 订单支付信息
public class OrderPayInfo {
    @SerializedName("prepay_money")
    public int prepayMoney;

    @SerializedName("topay_money")
    public int toPayMoney;

    @SerializedName("add_money")
    public int addMoney;

    @SerializedName("money")
    public int totalMoney;
}
