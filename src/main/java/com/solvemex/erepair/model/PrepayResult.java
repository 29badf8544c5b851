/*
 * Gson model for a prepayment reply: trade number, subject, float amounts, and the data for one of
 * two payment channels.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

public class PrepayResult {

    @SerializedName("out_trade_no")
    public String tradeNo;

    @SerializedName("subject")
    public String subject;

    @SerializedName("prepay_money")
    public float prepayMoney;

    @SerializedName("topay_money")
    public float toPayMoney;

    @SerializedName("alipay_data")
    public AliPayData aliPayData;

    @SerializedName("wxpay_data")
    public WxPayData wxPayData;

    /**
     * Non-static inner classes, so each instance is tied to an enclosing PrepayResult.
     */
    public class AliPayData {
        @SerializedName("pay_info")
        public String payInfo;
    }

    /**
     * Raw fields for the WeChat Pay request, which are passed through as received.
     */
    public class WxPayData {
        @SerializedName("partnerid")
        public String partnerId;

        @SerializedName("prepayid")
        public String prepayId;

        @SerializedName("sign")
        public String sign;

        @SerializedName("noncestr")
        public String nonceStr;

        @SerializedName("timestamp")
        public long timeStamp;
    }
}
