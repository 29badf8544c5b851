/*
 * Gson model for a payment outcome string.
 */
package com.solvemex.erepair.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ErepairePayResult {

    @SerializedName("result")
    public String payResult;

    /**
     * Case-sensitive exact match; null, empty or "success" all give false.
     */
    public boolean isSuccess(){
        return !TextUtils.isEmpty(payResult) && "SUCCESS".equals(payResult);
    }
}
