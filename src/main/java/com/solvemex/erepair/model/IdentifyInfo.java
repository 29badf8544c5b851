/*
 * Gson model for real-name data: a name and an ID number.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

// 实名认证数据
public class IdentifyInfo {

    @SerializedName("realname")
    public String realName;

    @SerializedName("idnumber")
    public String idNumber;
}
