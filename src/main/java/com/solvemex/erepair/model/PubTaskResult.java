/*
 * Gson model for the reply after a task is published: name, number, id, creation time and prepay
 * amount.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

public class PubTaskResult {

    @SerializedName("task_name")
    public String taskName;

    @SerializedName("task_no")
    public String taskNo;

    @SerializedName("tid")
    public String taskId;

    @SerializedName("dateline")
    public long createTime;

    @SerializedName("prepay_money")
    public int prePayMoney;
}
